/*
 * Reads an "attributes" block of a layout DOM into a tree of HLAttribute objects keyed by name,
 * then applies that tree to a LuaForm screen. applyScreenAttributes first compares the form's hash
 * with the one saved in shared preferences and clears temporary data when the screen changes. It
 * then parses the node, hands data-source work to applyDataSource and reads a cursor key from
 * "pages". Without a database it goes on to set script file, size, script event bindings and
 * rotation. applyDataSource either resolves "db" data objects, ordering and projection, or writes
 * "static" items into temp_table and builds a select query over them, cached per key.
 * parseAttribute recurses through the DOM and shares the instance counter listItemIndex across
 * levels, while orientationOf and applyWeight are LinearLayout weight helpers.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.HLAttribute;
import com.zalvalix.fit.ui.elements.IHLAttributes;

import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.database.RelationQuery;
import app.database.TempTableWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AttributeParser
{
	/**
	 * Public, static and mutable; filled once in the static initializer below, keeping insertion
	 * order.
	 */
	public static ArrayList<String> supportedElements;

	static
	{
		supportedElements = new ArrayList<String>();
		supportedElements.add("HLActionBar");
		supportedElements.add("HLBasicSearchStripe");
		supportedElements.add("HLButton");
		supportedElements.add("HLBottomPanel");
		supportedElements.add("HLButtonPanel");
		supportedElements.add("HLCharacterField");
		supportedElements.add("HLCheckBox");
		supportedElements.add("HLComboBox");
		supportedElements.add("HLDateField");
		supportedElements.add("HLEmptyListContent");
		supportedElements.add("HLFormContent");
		supportedElements.add("HLHorizontalBox");
		supportedElements.add("HLImage");
		supportedElements.add("HLImageButton");
		supportedElements.add("HLLabel");
		supportedElements.add("HLListFooter");
		supportedElements.add("HLListHeader");
		supportedElements.add("HLListItem");
		supportedElements.add("HLNumericField");
		supportedElements.add("HLRadioButtons");
		supportedElements.add("HLScrollableBox");
		supportedElements.add("HLSlider");
		supportedElements.add("HLSmallSkip");
		supportedElements.add("HLTabbedPane");
		supportedElements.add("HLTextField");
		supportedElements.add("HLMultilineTextField");
		supportedElements.add("HLTimeField");
		supportedElements.add("HLTopPanel");
		supportedElements.add("HLVerticalBox");
		supportedElements.add("HLWebView");
		supportedElements.add("HLProgressBar");
		supportedElements.add("HLRefreshControl");
		supportedElements.add("HLTabBarItem");
	}

	/**
	 * Climbs to the owner document unless given a Document, because getOwnerDocument returns null
	 * for a Document itself. It then scans only the document's direct children and returns the
	 * first whose node name equals name, or null when none matches.
	 */
	public static Node findNodeNamed(Node doc, String name)
	{
		Node n;

		if (!(doc instanceof Document))
			doc = doc.getOwnerDocument();
		for (n = doc.getFirstChild(); n != null && !n.getNodeName().equals(name); n = n.getNextSibling())
			;
		return n == null ? null : n;
	}

	/**
	 * Stays null when no "attributes" element is found, so callers check both null and size zero.
	 */
	public LinkedHashMap<String, IHLAttributes.IHLAttribute> attributes = null;
	/**
	 * Shared by every recursive parseAttribute call, with no per-level copy: reset to 0 at each
	 * sequence child and raised by one for each listItem or order child before that child is
	 * parsed.
	 */
	public int listItemIndex = -1;

	/**
	 * Accepts either the "attributes" element itself or a parent, whose direct children are then
	 * scanned for the first "attributes" element; if none exists, attributes stays null.
	 */
	public AttributeParser(Node attributesNode)
	{
		Node child, grandChild;

		if (!("attributes".equals(attributesNode.getNodeName())))
			for (attributesNode = attributesNode.getFirstChild(); attributesNode != null
					&& !(attributesNode.getNodeName().equals("attributes")); attributesNode = attributesNode
					.getNextSibling())
				;
		if (attributesNode != null)
		{
			attributes = new LinkedHashMap<String, IHLAttributes.IHLAttribute>();
			for (child = attributesNode.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if (!(child.getNodeName().equals("attribute")))
					continue;
				if (child.hasAttributes())
				{
					// An attribute without a platform value is always kept; with one, it is kept
					// only if the value contains "Android", so "iOS,Android" passes and "iOS" is
					// skipped.
					grandChild = child.getAttributes().getNamedItem("platform");
					if (grandChild != null && !grandChild.getNodeValue().contains("Android"))
						continue;
				}
				parseAttribute(child, attributes);
			}
		}
	}

	/**
	 * LinearLayout orientations are 0 (horizontal) and 1 (vertical), so (p + 1) % 2 flips them. A
	 * null or non-LinearLayout child is treated as crossing its parent, e.g. parent 1 with a plain
	 * view gives 0.
	 */
	public static int orientationOf(View child, int parentOrientation)
	{
		int orientation;

		if (child == null)
		{
			orientation = (parentOrientation + 1) % 2;
		}
		else
		{
			if (child instanceof LinearLayout)
				orientation = ((LinearLayout) child).getOrientation();
			else
				orientation = (parentOrientation + 1) % 2;
		}
		return orientation;
	}

	public static void applyScreenAttributes(LuaForm fitActivity, Node layoutNode, FitDatabaseHelper database,
			Bundle parameters, boolean isFullContext) throws Exception
	{
		LinkedHashMap<String, IHLAttributes.IHLAttribute> attributes;
		IHLAttributes.IHLAttribute attribute, child, grandChild;
		String sourceFile, function;

		// Only a full-context, top-level form (no parentForm) that is not a navigation drawer
		// checks the saved screen hash; the default -1 is used when nothing is stored yet.
		if (isFullContext && !parameters.getBoolean("Navigation Drawer", false) && fitActivity.parentForm == null)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fitActivity.activity);
			// Records ViewUtils.enabled as it stood before this call changes it.
			Pair<Integer, Boolean> latestHash = new Pair<Integer, Boolean>(prefs.getInt("latestScreenHash", -1),
					ViewUtils.enabled);
			// On a new hash, temp_table, pending values and fit_values are emptied before the hash
			// is saved, so no rows from the previous screen survive.
			if (!(latestHash.first != null && fitActivity.hashCode() == latestHash.first))
			{
				// a different screen: drop the temporary values and remember this one
				FitDatabaseHelper.getInstance().getWritableDatabase().execSQL("delete from temp_table");
				fitActivity.pendingValues.clear();
				FitDatabaseHelper.getInstance().getWritableDatabase().delete("fit_values", null, null);
				MainParsingActivity activity = fitActivity.activity;
				int hashCode = fitActivity.hashCode();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
				editor.putInt("latestScreenHash", hashCode);
				ViewUtils.enabled = true;
				editor.commit();
			}
			else
			{
				// Same screen with the flag already set returns before any attribute is parsed or
				// applied; otherwise the flag is set and work continues.
				if (latestHash.second)
				{
					return;
				}
				else
					ViewUtils.enabled = true;
			}
		}

		// The node is parsed here and again inside applyDataSource; the two trees are separate.
		attributes = new AttributeParser(layoutNode).attributes;
		if (attributes != null && attributes.size() != 0)
		{
			applyDataSource(fitActivity, layoutNode, database, parameters);
			// Walks the "pages" sequence to its first listItem and, when that item's first child
			// has type "item", takes the text of the first "xml_name" item as cursorKey. The break
			// below stops after that first listItem even if no key was found.
			attribute = attributes.get("pages");
			// take the xml_name item of the first list item of the pages
			if (attribute != null && (attribute = attribute.getChild("sequence")) != null)
				for (Iterator<IHLAttributes.IHLAttribute> iterator = attribute.getChildren().values().iterator(); iterator
						.hasNext();)
				{
					attribute = iterator.next();
					if ("listItem".equals(attribute.getValue("type")))
					{
						Collection<IHLAttributes.IHLAttribute> items = attribute.getChildren().values();
						if (items.iterator().hasNext() && "item".equals(items.iterator().next().getValue("type")))
							for (iterator = items.iterator(); iterator.hasNext();)
							{
								child = iterator.next();
								if ("item".equals(child.getValue("type"))
										&& "xml_name".equals(child.getValue("name")))
								{
									fitActivity.cursorKey = child.getValue("#text");
									break;
								}
							}
						break;
					}
				}
			// When a database is passed, only the data source and cursor key are applied; scripts,
			// sizes, events and rotation are skipped.
			if (database != null)
				return;

			// scriptFile fills pendingAction only while it is still null, so an earlier value is
			// kept; pendingAction is also the fallback file for events without hlScriptFile.
			if (fitActivity.pendingAction == null
					&& (attribute = attributes.get("scriptFile")) != null)
				fitActivity.pendingAction = attribute.getValue("#text");
			// Size, events and rotation all need the current fragment to be a ContextProvider;
			// otherwise the method stops here.
			if (!(fitActivity.getCurrentFragment() instanceof ContextProvider))
				return;
			// An explicit layout_height wins over height_weight. Non-integer text makes
			// Integer.parseInt throw, and the exception leaves this method.
			if ((attribute = attributes.get("layout_height")) != null)
			{
				fitActivity.putColumnIndex("height", (int) ViewUtils
						.dimensionToPixels(Integer.parseInt(attribute.getValue("#text")),
								attribute.getValue("units"), fitActivity.activity));
			}
			else if ((attribute = attributes.get("height_weight")) != null)
			{
				// The weight is a percentage of display height with truncating integer math, e.g.
				// 1920 px at 25 gives 48000 / 100 = 480.
				int heightWeight = Integer.parseInt(attribute.getValue("#text"));
				final Activity activity = fitActivity.activity;
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				fitActivity.putColumnIndex("height", metrics.heightPixels * heightWeight / 100);
			}
			if ((attribute = attributes.get("layout_width")) != null)
			{
				fitActivity.putColumnIndex("width", (int) ViewUtils
						.dimensionToPixels(Integer.parseInt(attribute.getValue("#text")),
								attribute.getValue("units"), fitActivity.activity));
			}
			else if ((attribute = attributes.get("width_weight")) != null)
			{
				// Same as height: 1080 px at 33 gives 35640 / 100 = 356.
				int widthWeight = Integer.parseInt(attribute.getValue("#text"));
				final Activity activity = fitActivity.activity;
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				fitActivity.putColumnIndex("width", metrics.widthPixels * widthWeight / 100);
			}

			// Each of the five events needs an hlScriptFunc child; the file comes from
			// hlScriptFile or pendingAction, and the event is silently skipped if either value is
			// null.
			if ((attribute = attributes.get("onLoad")) != null
					&& (child = attribute.getChild("hlScriptFunc")) != null)
			{
				sourceFile = (grandChild = attribute.getChild("hlScriptFile")) == null ? fitActivity.pendingAction
						: grandChild.getValue("#text");
				function = child.getValue("#text");
				if (sourceFile != null && function != null)
					((ContextProvider) fitActivity.getCurrentFragment()).getDataSource()
							.bindEvent((ContextProvider) fitActivity.getCurrentFragment(), "onLoad", sourceFile, function,
									fitActivity);
			}
			if ((attribute = attributes.get("onBackPressed")) != null
					&& (child = attribute.getChild("hlScriptFunc")) != null)
			{
				sourceFile = (grandChild = attribute.getChild("hlScriptFile")) == null ? fitActivity.pendingAction
						: grandChild.getValue("#text");
				function = child.getValue("#text");
				if (sourceFile != null && function != null)
					((ContextProvider) fitActivity.getCurrentFragment()).getDataSource().bindEvent(
							((ContextProvider) fitActivity.getCurrentFragment()), "onBackPressed", sourceFile, function,
							fitActivity);
			}
			if ((attribute = attributes.get("onHomeButtonPressed")) != null
					&& (child = attribute.getChild("hlScriptFunc")) != null)
			{
				sourceFile = (grandChild = attribute.getChild("hlScriptFile")) == null ? fitActivity.pendingAction
						: grandChild.getValue("#text");
				function = child.getValue("#text");
				if (sourceFile != null && function != null)
					((ContextProvider) fitActivity.getCurrentFragment()).getDataSource().bindEvent(
							((ContextProvider) fitActivity.getCurrentFragment()), "onHomeButtonPressed", sourceFile,
							function, fitActivity);
			}
			if ((attribute = attributes.get("onCreateOptionsMenu")) != null
					&& (child = attribute.getChild("hlScriptFunc")) != null)
			{
				sourceFile = (grandChild = attribute.getChild("hlScriptFile")) == null ? fitActivity.pendingAction
						: grandChild.getValue("#text");
				function = child.getValue("#text");
				if (sourceFile != null && function != null)
					((ContextProvider) fitActivity.getCurrentFragment()).getDataSource().bindEvent(
							((ContextProvider) fitActivity.getCurrentFragment()), "onCreateOptionsMenu", sourceFile,
							function, fitActivity);
			}
			if ((attribute = attributes.get("onFormWithIndexSelected")) != null
					&& (child = attribute.getChild("hlScriptFunc")) != null)
			{
				sourceFile = (grandChild = attribute.getChild("hlScriptFile")) == null ? fitActivity.pendingAction
						: grandChild.getValue("#text");
				function = child.getValue("#text");
				if (sourceFile != null && function != null)
					((ContextProvider) fitActivity.getCurrentFragment()).getDataSource().bindEvent(
							((ContextProvider) fitActivity.getCurrentFragment()), "onFormWithIndexSelected", sourceFile,
							function, fitActivity);
			}

			// Only the text "true", in any case, allows rotation; a missing or other value resets
			// landscapeMode to false before applyOrientation runs.
			if (isFullContext)
			{
				attribute = attributes.get("isScreenRotationAvailable");
				if (attribute != null && "true".equalsIgnoreCase(attribute.getValue("#text")))
					fitActivity.landscapeMode = true;
				else
					fitActivity.landscapeMode = false;
				fitActivity.applyOrientation();
			}
		}
	}

	/**
	 * A "db" data_source is handled only when database is null. A "static" one is handled either
	 * way, with database choosing which helper's SQLite database is used.
	 */
	public static void applyDataSource(LuaForm fitActivity, Node layoutNode, FitDatabaseHelper database,
			Bundle parameters) throws Exception
	{
		StringBuilder orderBy;
		String selectQuery;
		LinkedHashMap<String, IHLAttributes.IHLAttribute> attributes;
		Collection<IHLAttributes.IHLAttribute> dataSources, sources, elements;
		IHLAttributes.IHLAttribute attribute, child;

		attributes = new AttributeParser(layoutNode).attributes;
		if (attributes != null && attributes.size() != 0)
		{
			attribute = attributes.get("data_source");

			if (attribute != null)
			{

				if ("db".equals(attribute.getValue("type")))
				{
					if (database == null)
					{
						// Each sequence child is dispatched by its name value; a sequence with no
						// name or any name but data_objects, ordering or projection throws and
						// aborts the rest.
						dataSources = attribute.getChildren().values();
						for (Iterator<IHLAttributes.IHLAttribute> iterator = dataSources.iterator(); iterator
								.hasNext();)
						{
							attribute = iterator.next();
							if ("sequence".equals(attribute.getValue("type")))
							{
								if (attribute.getValue("name") != null
										&& "data_objects".equals(attribute.getValue("name")))
								{
									sources = attribute.getChildren().values();
									for (Iterator<IHLAttributes.IHLAttribute> i = sources.iterator(); i.hasNext();)
									{
										child = i.next();
										if ("do".equals(child.getValue("type")))
											fitActivity.resolveSource(child.getValue("name"),
													attribute.getChildren(), parameters);
									}
								}
								else
								if (attribute.getValue("name") != null && "ordering".equals(attribute.getValue("name")))
								{
									// Skipped when the caller already supplied "order as array of
									// pairs". Orders (name, asc) and (date, desc) become "name
									// asc, date desc", stored only if non-empty.
									if (parameters.getSerializable("order as array of pairs") == null)
									{
										elements = attribute.getChildren().values();
										orderBy = new StringBuilder(elements.size());
										for (Iterator<IHLAttributes.IHLAttribute> it = elements.iterator(); it
												.hasNext();)
										{
											attribute = it.next();
											if ("order".equals(attribute.getValue("type")))
											{
												if (orderBy.length() > 0)
													orderBy.append(", ");
												orderBy.append(attribute.getValue("column"));
												orderBy.append(" ");
												orderBy.append(attribute.getValue("#text"));
											}
										}
										if (orderBy.length() > 0)
											parameters.putString("order as string", orderBy.toString());
									}
								}
								else
								if (attribute.getValue("name") != null
										&& "projection".equals(attribute.getValue("name")))
								{
									// Each "do" text is a comma-separated column list added to the
									// entity of the named data source; the split does not trim, so
									// "a, b" yields "a" and " b". Names findDataSource does not
									// know are ignored.
									elements = attribute.getChildren().values();
									RelationQuery relationQuery;
									RelationQuery.EntityNode entity;
									String name;
									String csvString;
									String[] columnNames;
									for (Iterator<IHLAttributes.IHLAttribute> it = elements.iterator(); it
											.hasNext();)
									{
										attribute = it.next();
										if ("do".equals(attribute.getValue("type")))
										{
											name = attribute.getValue("name");
											csvString = attribute.getValue("#text");
											if ((relationQuery = fitActivity.findDataSource(name)) != null)
											{
												entity = relationQuery.nodes.get(name);
												columnNames = csvString.split(",");
												for (String columnName : columnNames)
													entity.addColumn(columnName);
											}
										}
									}
								}
								else
									throw new Exception(
											"sequence needs 'name'-attribute ('data_objects' or 'ordering')");
							}
						}
					}
				}
				else
				{
					if ("static".equals(attribute.getValue("type")))
					{
						// Items may sit directly under data_source or inside one sequence child.
						if (attribute.getChild("sequence") != null)
							attribute = attribute.getChild("sequence");
						selectQuery = null;
						boolean cached = false;
						final SQLiteDatabase db = database != null ? database.getWritableDatabase()
								: FitDatabaseHelper.getInstance().getWritableDatabase();
						// currentPrefix keys all temp_table rows of this form; the cached query
						// lives on the row with local_id 1. A found row counts as cached even if
						// its SELECT_QUERY is NULL, which gives a null query.
						String fileKey = fitActivity.currentPrefix;
						Cursor cursor = db.query("temp_table", new String[] { "local_id", "SELECT_QUERY" },
								"local_id = ? AND KEY = ?", new String[] { "1", fileKey },
								null, null, null);
						if (cursor != null)
						{
							if (cursor.moveToFirst())
							{
								// the query stored for this key is reused
								selectQuery = cursor.getString(cursor.getColumnIndexOrThrow("SELECT_QUERY"));
								cached = true;
								cursor.close();
							}
							else
								cursor.close();

						}
						if (!cached)
						{
							// The counter is reset before writing. resultTypeMap collects, per
							// alias, the column expression that insertItems wants selected under
							// that alias.
							TempTableWriter.valueCounter = 0;
							HashMap<String, String> resultTypeMap = new HashMap<String, String>();
							dataSources = attribute.getChildren().values();
							try
							{
								// All inserts commit together; if insertItems throws,
								// endTransaction without success rolls them back and the exception
								// propagates before any query is stored.
								db.beginTransaction();
								// A first child of type "item" means one row with id 1. Otherwise
								// each listItem becomes a row whose id is its name minus
								// "listItem", e.g. "listItem3" gives 3, using names from
								// parseAttribute.
								if (dataSources.iterator().hasNext()
										&& "item"
												.equals(dataSources.iterator().next().getValue("type")))
								{
									TempTableWriter.insertItems(db, 1, fileKey, dataSources, resultTypeMap);
								}
								else
								{
									for (Iterator<IHLAttributes.IHLAttribute> iterator = dataSources.iterator(); iterator
											.hasNext();)
									{
										attribute = iterator.next();
										if ("listItem".equals(attribute.getValue("type")))
											TempTableWriter
													.insertItems(db,
															Integer.parseInt(attribute
																	.getValue("name")
																	.replace("listItem", "")), fileKey,
															attribute.getChildren().values(), resultTypeMap);
									}
								}
								db.setTransactionSuccessful();
							}
							finally
							{
								db.endTransaction();
							}
							// With no aliases collected there is nothing to select, so the query
							// stays null.
							if (resultTypeMap.size() == 0)
							{
								selectQuery = null;
							}
							else
							{
								// For alias t mapped to c1 and key main this builds "(select
								// local_id AS _id, c1 AS t from temp_table where KEY = 'main')".
								// HashMap order makes the column order unfixed, and quotes in the
								// key are doubled inside the literal.
								StringBuilder query = new StringBuilder("(select local_id AS _id");
								Map.Entry<String, String> entry;
								for (Iterator<Map.Entry<String, String>> iterator = resultTypeMap.entrySet().iterator(); iterator
										.hasNext();)
								{
									entry = iterator.next();
									query.append(", ");
									query.append(entry.getValue());
									query.append(" AS ");
									query.append(entry.getKey());
									query.append(" ");
								}
								query.append("from ").append("temp_table")
										.append(" where KEY = '")
										.append(fileKey.replace("'", "''")).append("')");
								// Saving the query on row local_id 1 lets the next call for this
								// key take the cached path; with no such row, the update changes
								// nothing.
								db.execSQL("update temp_table set SELECT_QUERY = ? where KEY = ? AND local_id = 1;",
										new Object[] { query.toString(), fileKey });
								selectQuery = query.toString();
							}
						}
						// With a database passed, the call only fills temp_table and the cache.
						if (database == null)
							fitActivity.resolveSource(selectQuery, null, parameters);
					}
				}
			}
		}
	}

	/**
	 * Weights use a 0 to 100 scale. At weight 100 with a crossing child, the parent axis gets
	 * MATCH_PARENT. With matching orientation, toApply gets the weight and size 0 on that axis.
	 * Otherwise the container is wrapped, and the wrapper, not the original view, is returned for
	 * the caller to add.
	 */
	public static View applyWeight(View container, int weight, int parentOrientation,
			LinearLayout.LayoutParams toApply, Context context, View addedChild)
	{
		int size;
		boolean wrapped;
		LinearLayout layout;
		int[] dimensions;

		size = 0;
		wrapped = false;
		if (weight == 100 && orientationOf(addedChild, parentOrientation) != parentOrientation)
		{
			size = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		else
		{
			if (orientationOf(addedChild, parentOrientation) == parentOrientation)
			{
				toApply.weight = weight;
			}
			else
			{
				// wrap the view in a layout of the parent's orientation that carries the weight
				layout = new LinearLayout(context);
				layout.setId(ViewUtils.nextViewId());
				dimensions = new int[2];
				// Indexes match orientation, 0 for width and 1 for height; parent 1 gives
				// {MATCH_PARENT, 0}, full width and zero weighted height.
				dimensions[parentOrientation] = 0;
				dimensions[(parentOrientation + 1) % 2] = ViewGroup.LayoutParams.MATCH_PARENT;
				container.setLayoutParams(new LinearLayout.LayoutParams(dimensions[0], dimensions[1], weight));
				layout.setOrientation(parentOrientation);
				layout.setWeightSum(100f);
				layout.addView(container);
				container = layout;
				wrapped = true;
			}
		}
		if (!wrapped)
		{
			// toApply is left alone when wrapping, since the container then carries its own
			// weighted params.
			if (parentOrientation == 0)
				toApply.width = size;
			else
				toApply.height = size;
		}
		return container;
	}

	/**
	 * Copies every XML attribute into values, stores a lone text child as "#text" and recurses
	 * only into param, sequence, do, order, listItem and item children. Missing type and name
	 * default to the element name and theName. A later entry with the same name replaces the
	 * earlier value in the parent map but keeps its original position.
	 */
	public final void parseAttribute(Node source, LinkedHashMap<String, IHLAttributes.IHLAttribute> parent)
	{
		NamedNodeMap attributes = source.getAttributes();
		HLAttribute attribute = new HLAttribute();
		Node namedItem = attributes.getNamedItem("name");
		String theName = namedItem != null ? namedItem.getNodeValue() : source.getNodeName();
		// The parent's loop has already raised the counter, so the third unnamed listItem of a
		// sequence becomes "listItem3", and that string also becomes its "name".
		if (namedItem == null && ("listItem".equals(theName) || "order".equals(theName)))
		{
			theName = theName + listItemIndex;
		}

		/* map the raw attributes */
		for (int i = 0, n = attributes.getLength(); i < n; ++i)
		{
			String key = attributes.item(i).getNodeName();
			String value = attributes.item(i).getNodeValue();

			attribute.values.put(key, value);
		}

		/* map direct child nodes if it refers to core attributes */
		Node child = source.getFirstChild();

		// Text counts only when it is the sole child; text beside child elements is not stored.
		if (null != child && null == child.getNextSibling() && (child.getNodeName().equals("#text")))
		{
			String name = "#text";
			String key = child.getNodeValue();

			attribute.values.put(name, key);
		}
		/* recurse child nodes */
		LinkedHashMap<String, IHLAttributes.IHLAttribute> children = new LinkedHashMap<String, IHLAttributes.IHLAttribute>();
		for (Node n = child; n != null; n = n.getNextSibling())
		{
			// Updating the counter before recursing lets the child read its own number as its
			// suffix.
			if (n.getNodeName().equals("sequence"))
				listItemIndex = 0;
			else if (n.getNodeName().equals("listItem") || n.getNodeName().equals("order"))
				listItemIndex++;
			if (n.getNodeName().equals("param") || n.getNodeName().equals("sequence")
					|| n.getNodeName().equals("do") || n.getNodeName().equals("order")
					|| n.getNodeName().equals("listItem") || n.getNodeName().equals("item"))
			{
				n.getNodeName().equals("order");
				parseAttribute(n, children);

			}
		}
		attribute.children = children;

		// An explicit type attribute is kept; only a missing one falls back to the element name.
		if (attribute.getValue("type") == null)
		{
			String name = "type";
			String key = source.getNodeName();

			attribute.values.put(name, key);
		}
		if (attribute.getValue("name") == null)
		{
			String name = "name";
			String key = theName;

			attribute.values.put(name, key);
		}
		parent.put(theName, attribute);
	}
}
