/* Client side of TLinkUpdater: values are encoded as Tapestry's URLEncoder does, then sent as td:jn or td:rt. */
var BravaTiaEncoder = {
	encode : function(value) {
		if (value.length == 0)
			return "$B";
		var result = "";
		for (var i = 0; i < value.length; i++) {
			var ch = value.charAt(i);
			if (/[a-zA-Z0-9\-_.:]/.test(ch))
				result += ch;
			else if (ch == "$")
				result += "$$";
			else {
				var hex = value.charCodeAt(i).toString(16);
				result += "$" + "0000".substring(hex.length) + hex;
			}
		}
		return result;
	}
};

/* update() requests the link as it is; one argument is sent as td:jn, two or more as the array td:rt. */
function BravaTiaUpdater(url, method, zone, field) {
	this.url = url;
	this.method = method;
	this.zone = zone;
	this.field = field;
}

BravaTiaUpdater.prototype.update = function() {
	var args = dojo._toArray(arguments);
	if (this.method == "FORM") {
		var field = dojo.byId(this.field);
		field.value = BravaTiaEncoder.encode(dojo.toJson(args));
		field.form.submit();
		return;
	}
	var url = this.url;
	if (args.length > 0) {
		var json = dojo.toJson(args.length == 1 ? args[0] : args);
		url += (url.indexOf("?") < 0 ? "?" : "&") + (args.length == 1 ? "td:jn=" : "td:rt=") + encodeURIComponent(BravaTiaEncoder.encode(json));
	}
	if (this.method == "ZONE")
		Tapestry.findZoneManagerForZone(this.zone).updateFromURL(url);
	else
		window.location.href = url;
};
