/*
 * Renders a bar of fisheye-lite images from a list of models, with one shared updater that each
 * image triggers on click. Each image and its updater take their zone, page, context, title and
 * image from the fisheye field. That field must therefore point at the current model entry
 * whenever those bindings are read. Size strings come from the literal width, height and zoom
 * parameters.
 */
package net.sourceforge.bravatia.components.contrib;

import java.util.List;

import net.sourceforge.bravatia.comodel.FisheyeBarModel;
import net.sourceforge.bravatia.components.TUpdater;
import net.sourceforge.bravatia.components.dojox.widget.FisheyeLite;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.AssetSource;

@SupportsInformalParameters
@Deprecated
@IncludeStylesheet("fisheyelite.css")
public class FisheyeLiteBar
{
    @Property
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.PROP)
    private List<FisheyeBarModel> model;

    @Parameter(defaultPrefix = BindingConstants.LITERAL, required = true, allowNull = false)
    private String zoom;

    @Parameter(defaultPrefix = BindingConstants.LITERAL, required = true, allowNull = false)
    private String width;

    @Parameter(defaultPrefix = BindingConstants.LITERAL, required = true, allowNull = false)
    private String height;

    @Property
    private FisheyeBarModel fisheye;

    @Inject
    private ComponentResources resources;

    @Inject
    private AssetSource assetSource;

    /**
     * The deferred updater posts to the zone and page of the current fisheye entry, passing along
     * its context.
     */
    @Component(parameters = { "zone=prop:zone", "page=prop:page", "defer=true", "context=prop:context" })
    private TUpdater tupdater;

    /**
     * On click, the image runs $listener.update(), where $listener is bound to the tupdater
     * component.
     */
    @Component(parameters = { "style=prop:style", "properties=prop:properties", "image=prop:image",
            "listener=component:tupdater", "onClick=literal:$listener.update()", "title=prop:fisheye.title",
            "context=prop:context" })
    private FisheyeLite fisheyeLite;

    public FisheyeLiteBar()
    {
    }

    public String getStyle()
    {
        // Width and height are copied verbatim, so width "48px" with height "48px" gives
        // "width:48px;height:48px".
        return new StringBuilder().append("width:").append(width).append(";height:").append(height).toString();
    }

    public String getProperties()
    {
        // Zoom is used for both axes, so zoom "2" gives "{ width:2,height:2 }".
        return new StringBuilder().append("{ width:").append(zoom).append(",height:").append(zoom).append(" }")
                                  .toString();
    }

    public String getZone()
    {
        return fisheye.getZone();
    }

    public String getPage()
    {
        return fisheye.getPage();
    }

    public Object[] getContext()
    {
        return fisheye.getContext();
    }

    /**
     * An Asset is returned as is, and a String is resolved as an asset path. Null or any other
     * type raises IllegalArgumentException.
     */
    public Asset getImage()
    {
        Object img = fisheye.getImage();
        if (img != null) {
            if (img instanceof Asset) return (Asset) img;
            else if (img instanceof String) {
                // The path resolves relative to the base resource of the component that contains
                // this bar.
                return assetSource.getAsset(resources.getContainer().getComponentResources().getBaseResource(),
                                            (String) img,
                                            null);
            } else {
                throw new IllegalArgumentException(new StringBuilder().append("Cannot support a coercion from type")
                                                                      .append(img.getClass().getName())
                                                                      .append(" to type org.apache.tapestry5.Asset")
                                                                      .toString());
            }
        }
        throw new IllegalArgumentException("Must assgin a image.");
    }

    /**
     * Width must be a plain integer, optionally ending in "px"; any other unit throws
     * NumberFormatException.
     */
    public String getBarWidth()
    {
        int size = model.size();

        int w = 0;
        if (width.endsWith("px")) {
            w = Integer.parseInt(width.substring(0, width.length() - 2));
        } else {
            w = Integer.parseInt(width);
        }
        // 放大倍数小于1的话当成1
        float zm = Math.max(Float.parseFloat(zoom), 1);
        // For example, 3 entries with width "48px" and zoom "2" give (2 + 3) * 48 = 240.
        float bw = (zm + size) * w;

        // The cast truncates, so 3 entries with zoom 1.5 and width 50 give (1.5 + 3) * 50 = 225
        // and "width:225px".
        return new StringBuilder().append("width:").append((int) bw).append("px").toString();
    }

}
