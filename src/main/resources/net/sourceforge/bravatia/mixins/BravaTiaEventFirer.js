/* Runs Tapestry's client validation of the field with the given id. */
var BravaTiaEventFirer = {
	fire : function(id) {
		$(id).getFieldEventManager().validateInput();
	}
};
