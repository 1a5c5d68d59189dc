/*
 * Tapestry IoC module that wires the library into an application. It binds the object encoder,
 * maps the "dojo" component prefix, and builds the ITDojoConfiguration service from the string map
 * contributed to BravaTiaModule. Other contribution methods (asset aliases, application defaults)
 * then receive that configuration as a parameter. It also registers type coercions, a request
 * filter, a "transaction" persistence strategy, two binding prefixes and an ordered pair of object
 * serializers. The serializers are merged into one service by the ChainBuilder that the
 * constructor stores. Tapestry calls every method here by naming convention (bind, build*,
 * contribute*), so renaming a method changes what it configures.
 */
package net.sourceforge.bravatia;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sourceforge.bravatia.binding.ClassBindingFactory;
import net.sourceforge.bravatia.binding.WrapperBindingFactory;
import net.sourceforge.bravatia.comodel.ObjectWrapper;
import net.sourceforge.bravatia.comodel.UpdateMethod;
import net.sourceforge.bravatia.comodel.tree.TreeModel;
import net.sourceforge.bravatia.objencoder.IObjectEncoder;
import net.sourceforge.bravatia.objencoder.IObjectSerializer;
import net.sourceforge.bravatia.objencoder.impl.ObjectEncoderImpl;
import net.sourceforge.bravatia.objencoder.impl.StandandSerializer;
import net.sourceforge.bravatia.objencoder.impl.XmlSerializer;
import net.sourceforge.bravatia.persist.TransactionPersistentCleanFilter;
import net.sourceforge.bravatia.persist.TransactionPersistentFieldStrategy;
import net.sourceforge.bravatia.services.ITDojoConfiguration;
import net.sourceforge.bravatia.services.impl.BravaTiaConfiguration;
import net.sourceforge.bravatia.util.TransformerUtil;

import org.apache.tapestry5.internal.bindings.LiteralBindingFactory;
import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.InjectService;
import org.apache.tapestry5.ioc.services.ChainBuilder;
import org.apache.tapestry5.ioc.services.Coercion;
import org.apache.tapestry5.ioc.services.CoercionTuple;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONLiteral;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.BindingFactory;
import org.apache.tapestry5.services.LibraryMapping;
import org.apache.tapestry5.services.PersistentFieldStrategy;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestFilter;
import org.apache.tapestry5.util.StringToEnumCoercion;

public class BravaTiaModule
{

	/**
	 * Kept only so the non-static buildObjectSerializer can combine the contributed serializers;
	 * that is why this module needs a constructor.
	 */
	private final ChainBuilder	chainBuilder;

	public BravaTiaModule(ChainBuilder chainBuilder)
	{
		this.chainBuilder = chainBuilder;
	}

	//////////////////////////////////
	// Internal services
	//////////////////////////////////

	public static void bind(ServiceBinder binder)
	{
		// The id "ObjectEncoder" is what contributeTypeCoercer asks for through @InjectService, so
		// the two must stay equal.
		binder.bind(IObjectEncoder.class, ObjectEncoderImpl.class).withId("ObjectEncoder");
	}

	//////////////////////////////////
	// Library mapping
	//////////////////////////////////
	public void contributeComponentClassResolver(Configuration<LibraryMapping> configuration)
	{
		// Components, mixins and pages under net.sourceforge.bravatia become usable in templates
		// with the "dojo" prefix.
		configuration.add(new LibraryMapping("dojo", "net.sourceforge.bravatia"));
	}

	///////////////////////////////////////////////////
	// Asset manager for special folder and extensions
	///////////////////////////////////////////////////
	public static void contributeClasspathAssetAliasManager(MappedConfiguration<String, String> configuration, ITDojoConfiguration dojoConfiguration)
	{
		// Library classpath assets are published under the versioned alias "bravatia/1.0.1".
		configuration.add("bravatia/1.0.1", "net/sourceforge/bravatia");
		if (dojoConfiguration.isClassPathResource())
		{
			// When dojo itself is loaded from the classpath, its base folder is aliased to the
			// same path so asset URLs keep that folder name.
			configuration.add(dojoConfiguration.getBaseDojoFolder(), dojoConfiguration.getBaseDojoFolder());
		}
	}

	/**
	 * Adds no entries; the merged map from all contributions to this service is what
	 * buildBravaTiaModule receives.
	 */
	public void contributeBravaTiaModule(MappedConfiguration<String, String> configuration)
	{

	}

	/**
	 * Build the bravatia module based on the configuration.
	 */
	public ITDojoConfiguration buildBravaTiaModule(Map<String, String> configuration)
	{
		// Absent keys give null. Boolean.valueOf(null) is false, so debug mode and the default
		// Tapestry CSS are off unless the value is "true"; the string settings are simply set to
		// null.
		BravaTiaConfiguration dojoConfiguration = new BravaTiaConfiguration();
		dojoConfiguration.setDebug(Boolean.valueOf(configuration.get(BravaTiaConstants.DEBUG_MODEL)));
		dojoConfiguration.setTheme(configuration.get(BravaTiaConstants.THEME));
		dojoConfiguration.setBasePojoFolder(configuration.get(BravaTiaConstants.BASE_POJO_FOLDER));
		dojoConfiguration.setResourceLocation(configuration.get(BravaTiaConstants.RESOUCE_LOCATION));
		dojoConfiguration.setUsingDefaultTapestryCss(Boolean.valueOf(configuration.get(BravaTiaConstants.USING_BRAVATIA_TAPESTRY_DEFAULT_CSS)));
		// Every key without the "_$BRAVATIA_" prefix is taken as a user theme name mapped to its
		// CSS. For example, "mytheme" becomes a theme entry, while "_$BRAVATIA_THEME" was already
		// read above and is skipped here.
		for (Entry<String, String> entry : configuration.entrySet())
		{
			if (!entry.getKey().startsWith(BravaTiaConstants.BRAVATIA_CONFIG_PREFIX))
			{
				dojoConfiguration.addUserThemesCSS(entry.getKey(), entry.getValue());
			}
		}
		return dojoConfiguration;
	}

	///////////////////////////////////////////////////////////////////
	// Add the coercer as used.
	////////////////////////////////////////////////////////////////////
	public static void contributeTypeCoercer(Configuration<CoercionTuple> configuration, @InjectService("ObjectEncoder") final IObjectEncoder objectEncoder)
	{

		// Parses the string as JSON text.
		add(configuration, String.class, JSONObject.class, new Coercion<String, JSONObject>() {
			public JSONObject coerce(String input)
			{
				return new JSONObject(input);
			}
		});

		add(configuration, String.class, JSONArray.class, new Coercion<String, JSONArray>() {
			public JSONArray coerce(String input)
			{
				return new JSONArray(input);
			}
		});

		// Wraps the string unchanged, so it is emitted as a raw JavaScript value rather than as a
		// quoted string.
		add(configuration, String.class, JSONLiteral.class, new Coercion<String, JSONLiteral>() {
			public JSONLiteral coerce(String input)
			{
				return new JSONLiteral(input);
			}
		});

		//TreeModel to JSONObject
		add(configuration, TreeModel.class, JSONObject.class, new Coercion<TreeModel, JSONObject>() {
			public JSONObject coerce(TreeModel input)
			{
				return TransformerUtil.toJSONObject(input);
			}
		});

		//Object to TreeModel
		add(configuration, Object.class, TreeModel.class, new Coercion<Object, TreeModel>() {
			public TreeModel coerce(Object input)
			{
				return TransformerUtil.parseBeanAsTreeModel(input);
			}
		});

		// This coercion and the reverse one below use the same encoder. A wrapper encoded to a
		// string therefore decodes back to a wrapper around the decoded object.
		add(configuration, ObjectWrapper.class, String.class, new Coercion<ObjectWrapper, String>() {
			@SuppressWarnings("unchecked")
			public String coerce(ObjectWrapper input)
			{
				return objectEncoder.encode(input.getObject());
			}
		});

		add(configuration, String.class, ObjectWrapper.class, new Coercion<String, ObjectWrapper>() {
			@SuppressWarnings("unchecked")
			public ObjectWrapper coerce(String input)
			{
				return new ObjectWrapper(objectEncoder.decode(input));
			}

		});

		// Converts a string naming an UpdateMethod constant into that enum value.
		add(configuration, String.class, UpdateMethod.class, StringToEnumCoercion.create(UpdateMethod.class));
	}

	@SuppressWarnings("unchecked")
	private static <S, T> void add(Configuration<CoercionTuple> configuration, Class<S> sourceType, Class<T> targetType, Coercion<S, T> coercion)
	{
		// The generic signature ties the source and target classes to the coercion's types at
		// compile time; the warning suppression covers the raw CoercionTuple.
		configuration.add(new CoercionTuple(sourceType, targetType, coercion));
	}

	////////////////////////////////////////////
	// Configuration objects.
	//////////////////////////////////////////////

	public void contributeRequestHandler(OrderedConfiguration<RequestFilter> configuration)
	{
		// The filter is ordered to run before the StoreIntoGlobals filter in the request handler
		// pipeline.
		configuration.addInstance("TransactionPersistentCleanFilter", TransactionPersistentCleanFilter.class, "before:StoreIntoGlobals");
	}

	public void contributePersistentFieldManager(MappedConfiguration<String, PersistentFieldStrategy> configuration, TransactionPersistentFieldStrategy strategy)
	{
		// Fields can select this strategy by the name "transaction".
		configuration.add("transaction", strategy);
	}

	public static TransactionPersistentFieldStrategy buildTransactionPersistentFieldStrategy(Request request)
	{

		return new TransactionPersistentFieldStrategy(request);
	}

	/**
	 * Add the default tapestry css
	 */
	public static void contributeApplicationDefaults(MappedConfiguration<String, String> configuration, ITDojoConfiguration dojoConfiguration)
	{
		// The flag is false unless configured as "true"; only then is Tapestry's default
		// stylesheet replaced by the bundled one.
		if (dojoConfiguration.isUsingDefaultTapestryCss())
		{
			configuration.add("tapestry.default-stylesheet", "classpath:net/sourceforge/bravatia/tcss/defaultTapestry.css");
		}
	}

	public static void contributeObjectSerializer(OrderedConfiguration<IObjectSerializer> configuration)
	{
		// Order matters: the chain built in buildObjectSerializer asks the standard serializer
		// first and the XML serializer after it.
		configuration.addInstance("StandandSerializer", StandandSerializer.class);
		configuration.addInstance("XMLSerializer", XmlSerializer.class, "after:StandandSerializer");
	}

	public IObjectSerializer buildObjectSerializer(List<IObjectSerializer> configuration)
	{
		// The chain calls each serializer in contribution order and stops at the first one that
		// returns a non-default result (non-null, non-zero or true).
		return chainBuilder.build(IObjectSerializer.class, configuration);
	}

	@SuppressWarnings("unchecked")
	public static void contributeBindingSource(MappedConfiguration<String, BindingFactory> configuration, @InjectService("PropBindingFactory") BindingFactory propBindingFactory)
	{
		// "wrapper:" expressions are resolved through the prop binding factory, and "class:"
		// expressions through a literal binding factory.
		configuration.add("wrapper", new WrapperBindingFactory(propBindingFactory));
		configuration.add("class", new ClassBindingFactory(new LiteralBindingFactory()));
	}

}
