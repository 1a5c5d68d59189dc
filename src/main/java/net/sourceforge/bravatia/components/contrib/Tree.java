package net.sourceforge.bravatia.components.contrib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.bravatia.comodel.JSONEnconder;
import net.sourceforge.bravatia.comodel.UpdateMethod;
import net.sourceforge.bravatia.comodel.tree.TreeModel;
import net.sourceforge.bravatia.comodel.tree.TreeNodeModel;
import net.sourceforge.bravatia.components.InlineData;
import net.sourceforge.bravatia.components.TUpdater;
import net.sourceforge.bravatia.components.dijit.tree.TreeStoreModel;
import net.sourceforge.bravatia.components.dojo.data.ItemFileReadStore;
import net.sourceforge.bravatia.util.CommonUtil;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.CleanupRender;
import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.internal.services.ComponentResultProcessorWrapper;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.ComponentEventResultProcessor;
import org.apache.tapestry5.services.FormSupport;

/**
 * Wraps a {@link TreeStoreModel} to provide a server-friendly API.
 * <p>
 * The tree data is rendered inline and read by an {@link ItemFileReadStore}; the client side events listed in
 * {@link #events} are sent back to the server through {@link #tupdater}.
 */
@SupportsInformalParameters
public class Tree implements ClientElement
{
    /**
     * Model must be provided where defines the methods to load data in the bound object.
     */
    @Parameter(defaultPrefix = BindingConstants.PROP, required = true, allowNull = false)
    private TreeModel model;

    /**
     * The root object the model is connected to.
     */
    @Parameter(defaultPrefix = BindingConstants.PROP)
    private Object root;

    // The following parameters will determine the callback behavior after triggered by event.

    /**
     * Which update method to use for the call back.
     */
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private UpdateMethod method;

    /**
     * The name of the page to conduct after this component, typically only used in <strong>zone-based</strong> update
     * scenario.
     */
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String page;

    /**
     * The ID of the server-side component to trigger an event on.
     */
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String target;

    /**
     * The zone which will be refreshed after server returns the result back.
     * Used in <strong>zone-based</strong> update scenario.
     */
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String zone;

    /**
     * Whether the update is deferred; passed on to the updater.
     */
    @Parameter
    private boolean defer = true;

    /**
     * The event context to apply to the server-side event handler.
     */
    @Parameter
    private Object[] context;

    /**
     * Which events will be propagated to the server side.
     * Seperated by ','.
     * Valid events are: onClick, onDblClick, onOpen, onClose, onfocus, onblur.
     */
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String events;

    /**
     * A {@link JSONEnconder} sets to encode the selected TreeNodeModel,and send back to Server to build a
     * {@link TreeNodeModel}.
     */
    @Parameter
    private JSONEnconder<TreeNodeModel> encoder;

    /**
     * The name of the event currently being rendered.
     */
    @Property
    private String event;

    /**
     * Store reading the JavaScript variable named by {@link #getInlineDataScriptName()}.
     */
    @Component(parameters = { "data=prop:inlineDataScriptName" })
    private ItemFileReadStore itemFileReadStore;

    /**
     * Writes the data of {@link #getTreeModelWrapper()} into a JavaScript variable in the client side.
     */
    @Component(parameters = { "objData=prop:treeModelWrapper", "scriptName=prop:inlineDataScriptName" })
    private InlineData inlineData;

    /**
     * Wraps the ItemFileReadStore.
     */
    @Component(parameters = { "store=component:itemFileReadStore", "query=prop:query" })
    private TreeStoreModel treeStoreModel;

    /**
     * Informal parameters given to this component are passed on to the inner dijit tree.
     */
    @Component(parameters = { "model=component:treeStoreModel" }, inheritInformalParameters = true)
    private net.sourceforge.bravatia.components.dijit.Tree tree;

    /**
     * These inherit bindings pass this component's own callback parameters through to the updater.
     */
    @Component(parameters = { "zone=inherit:zone", "page=inherit:page", "defer=inherit:defer", "target=inherit:target",
            "context=inherit:context" })
    private TUpdater tupdater;

    @Inject
    private ComponentResources resources;

    @Environmental
    private RenderSupport renderSupport;

    @Environmental(value = false)
    private FormSupport formSupport;

    @Environmental
    private ComponentEventResultProcessor componentEventResultProcessor;

    /**
     * Lazily filled by {@link #getEvents()} and reset on each render, so always read it through that method.
     */
    private List<String> validateEvents;

    private String transferedData = "";

    private final static String[] SUPPORTED_EVENTS = { "onClick", "onDblClick", "onOpen", "onClose", "onfocus",
            "onblur" };

    /**
     * Name of the JavaScript variable holding the inline tree data, allocated on each render.
     */
    private String inlineDataScriptName;

    @Inject
    private Messages messages;

    /**
     * @see #getTreeModelWrapper()
     */
    private TreeModelWrapper treeModelWrapper;

    @SetupRender
    void setupRender()
    {
        // The id is unique per render. Hyphens are replaced because they are not allowed in a
        // JavaScript variable name.
        inlineDataScriptName = renderSupport.allocateClientId("_Tree_InlideData").replace("-", "_");
        // Clear per-render caches so events and the model wrapper are rebuilt on every render.
        validateEvents = null;
        treeModelWrapper = null;
    }

    @CleanupRender
    void cleanupRender()
    {
        // The model is disconnected only when root is bound. Otherwise the connection is left as
        // it is.
        if (resources.isBound("root")) model.disconnect();
    }

    /**
     * A default encoder generates a script expression like {attr1:item.attr1,attr2:item.attr2,...}
     */
    public JSONEnconder<Object> defaultEncoder()
    {
        return new JSONEnconder<Object>() {

            public String toJson(String... args)
            {
                String itemName = args[0];
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                for (String name:getTreeModelWrapper().getAttributeNames()) {
                    // For attribute names [id, name] and argument "item", this produces
                    // "{id:item.id,name:item.name}".
                    builder.append(name).append(":").append(itemName).append(".").append(name).append(",");
                }
                // Removes the trailing comma only when at least one attribute was appended, so no
                // attributes gives "{}".
                if (builder.length() > 1) builder.deleteCharAt(builder.length() - 1);
                builder.append("}");
                return builder.toString();
            }

            public Object toValue(String jsonString)
            {
                JSONObject json = new JSONObject(jsonString);
                Map<String, Object> attributes = new HashMap<>();
                for (String name:json.keys()) {
                    attributes.put(name, getAttribute(name, json));
                }
                // The node is rebuilt by the bound model from the decoded attributes.
                return getTreeModelWrapper().createTreeNodeModel(attributes).getTreeNode();
            }

            private Object getAttribute(String key, JSONObject json)
            {
                try {
                    // Each attribute is read as the first element of a JSON array. A missing key
                    // or a non-array value yields null.
                    return json.getJSONArray(key).get(0);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    /**
     * Returns the query of the tree model.
     */
    public String getQuery()
    {
        return getTreeModelWrapper().getQuery();
    }

    public String getInlineDataScriptName()
    {
        return inlineDataScriptName;
    }

    public String getTransferedData()
    {
        return transferedData;
    }

    /**
     * e.g, $listener.update(dojo.toJson({attr:item.attr}),"onClick");
     * 
     * @return
     */
    public String getMethodBody()
    {
        StringBuilder builder = new StringBuilder();
        // $listener.update(<newVal>, <eventName>);
        builder.append("$listener.update(dojo.toJson(")
               .append(encoder.toJson("item"))
               .append("),\"")
               .append(event)
               .append("\");");
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.tapestry5.ClientElement#getClientId()
     */
    public String getClientId()
    {
        // This returns the inner dijit tree's id, so the client id points at the rendered widget.
        return tree.getClientId();
    }

    public List<String> getEvents()
    {
        if (validateEvents == null) {
            validateEvents = new ArrayList<String>();
            String[] eventArray = CommonUtil.splitString(events, ",");
            for (String e:eventArray) {
                // An unsupported event name fails the render. Matching is case-sensitive, so
                // "onfocus" is accepted but "onFocus" is not.
                if (!acceptEvent(e)) throw new RuntimeException(messages.format("not-support-events",
                                                                                e,
                                                                                printSuportedEvents()));
                validateEvents.add(e);
            }
        }
        return validateEvents;
    }

    private boolean acceptEvent(String e)
    {
        for (String event:SUPPORTED_EVENTS) {
            if (e.equals(event)) return true;
        }
        return false;
    }

    private String printSuportedEvents()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (String e:SUPPORTED_EVENTS) {
            builder.append(e).append(" ");
        }
        builder.append("]");
        return builder.toString();
    }

    public boolean isFireEvent()
    {
        // The binding is checked first so getEvents() is never asked to split an unbound value.
        if (!resources.isBound("events")) return false;
        if (getEvents().isEmpty()) return false;
        return true;
    }

    @OnEvent(component = "tupdater", value = "selected")
    void onFormUpdater(EventContext context)
    {
        // This path passes no result processor, so handler return values are not processed here
        // and "action" always follows.
        triggerEvent(context, null);
    }

    @OnEvent(component = "tupdater", value = "action")
    boolean onZoneUpdater(EventContext context)
    {
        return triggerEvent(context);
    }

    private boolean triggerEvent(EventContext context)
    {
        // Wraps the environmental result processor so a handler's return value is processed and
        // can stop the following "action" event.
        return triggerEvent(context, new ComponentResultProcessorWrapper(componentEventResultProcessor));
    }

    private boolean triggerEvent(EventContext context, ComponentResultProcessorWrapper callback)
    {
        int length = context.getCount();
        // The last two context values are the encoded item and the event name. The context must
        // therefore hold at least two values.
        String currentItem = context.get(String.class, length - 2);
        String currentEvent = context.get(String.class, length - 1);
        return internalTriggerEvent(getNewContext(context,
                                                  length - 1,
                                                  length - 2),
                                    currentItem,
                                    currentEvent,
                                    callback);
    }

    /**
     * Builds an array one slot shorter than the source that keeps the leading user values and
     * leaves the last slot empty for the decoded item. For example, [a, b, item, event] gives [a,
     * b, null].
     */
    private Object[] getNewContext(EventContext context, int length, int sourceLength)
    {
        Object[] newContext = new Object[length];
        for (int i = 0; i < length && i < sourceLength; i++) {
            newContext[i] = context.get(String.class, i);
        }
        return newContext;
    }

    private boolean internalTriggerEvent(Object[] newContext,
                                         String currentItem,
                                         String currentEvent,
                                         ComponentResultProcessorWrapper callback)
    {
        // The decoded node replaces the trailing slot, so handlers receive the user context
        // followed by the node.
        newContext[newContext.length - 1] = encoder.toValue(currentItem);
        resources.triggerEvent(currentEvent, newContext, callback);
        // The named event fires first, then "action", unless the callback reports an abort. With a
        // null callback, "action" always fires.
        if (!isAborted(callback)) resources.triggerEvent("action", newContext, callback);
        return true;
    }

    private boolean isAborted(ComponentResultProcessorWrapper callback)
    {
        // An IOException from the abort check, raised while the handler's result was processed,
        // is passed on to the caller.
        try {
            if (callback != null && callback.isAborted()) return true;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    public TreeModelWrapper getTreeModelWrapper()
    {
        // This is created once per render, because setupRender resets it to null.
        if (treeModelWrapper == null) treeModelWrapper = new TreeModelWrapper(this);
        return treeModelWrapper;
    }

    static class TreeModelWrapper implements TreeModel
    {
        private Tree tree;

        public TreeModelWrapper(Tree tree) {
            this.tree = tree;
        }

        public TreeNodeModel getRoot()
        {
            // The model is connected lazily with the bound root on first access and stays
            // connected until cleanupRender disconnects it.
            if (!tree.model.isConnected()) tree.model.connect(tree.root);
            return tree.model.getRoot();
        }

        public TreeNodeModel createTreeNodeModel(Map<String, Object> attributes)
        {
            return tree.model.createTreeNodeModel(attributes);
        }

        public List<String> getAttributeNames()
        {
            return tree.model.getAttributeNames();
        }

        public Class<?> getAttributeType(String name)
        {
            return tree.model.getAttributeType(name);
        }

        public String getIdentifier()
        {
            return tree.model.getIdentifier();
        }

        public String getLabel()
        {
            return tree.model.getLabel();
        }

        public String getQuery()
        {
            return tree.model.getQuery();
        }

        public TreeModel connect(Object root)
        {
            return tree.model.connect(root);
        }

        public void disconnect()
        {
            tree.model.disconnect();
        }

        public boolean isConnected()
        {
            return tree.model.isConnected();
        }
    }
}
