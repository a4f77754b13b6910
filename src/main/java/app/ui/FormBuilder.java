/*
 * Turns a screen's XML tree into element objects and Android views. loadDocument reads the screen
 * bytes from the database, parses them, applies screen attributes and stores the first supported
 * element node in form.xmlNode. buildTopLevel then creates the top-level element class named by
 * that node through reflection and builds its one child with buildElement, which recurses through
 * nested tags and adds each view to its parent's ViewGroup. Both builders first look up an element
 * by name on the form and reuse it if found. The static inListItem flag is true only while an
 * HLListItem is being built.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.AbstractElement;
import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.ui.elements.HLBadge;
import com.zalvalix.fit.ui.elements.HLButton;
import com.zalvalix.fit.ui.elements.HLButtonPanel;
import com.zalvalix.fit.ui.elements.HLImageButton;
import com.zalvalix.fit.ui.elements.HLListItem;
import com.zalvalix.fit.ui.elements.HLScrollableBox;
import com.zalvalix.fit.ui.elements.HLTabbedPane;
import com.zalvalix.fit.ui.elements.IHLAttributes;

import app.config.AttributeParser;
import app.config.ViewUtils;
import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.listeners.TabClickListener;
import app.listeners.TabFocusChangeListener;
import app.util.LaunchUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class FormBuilder {
	public static enum LoadState { NOT_STARTED, STARTED, PENDING_LOADING, FINISHED }
	/**
	 * True only while buildTopLevel builds an HLListItem; the finally block resets it even when
	 * building throws.
	 */
	public static boolean inListItem;
	
	/**
	 * Expects form.xmlNode to be set, as loadDocument does, and stores the load flag in
	 * form.isClosing; returns the root element paired with the root view it builds around the
	 * single child view.
	 */
	public static Pair<AbstractTopLevelElement, View> buildTopLevel(boolean load, LuaForm form) throws Exception {
		Node topLevel = form.xmlNode;
		form.isClosing = load;
		form.setAnchorView(null);
		form.requestedIndex = -1;
		
		String uiElementName = topLevel.getNodeName();
		// The tag name is used directly as a class name in the elements package, so an unknown tag
		// ends in ClassNotFoundException.
		Class<?> classDef = Class.forName("com.zalvalix.fit.ui.elements." + uiElementName);
		AbstractTopLevelElement rootElement = null;
		
		try {
			// A class that is not a top-level element fails this cast and is reported as misuse of
			// the Form/List tag.
			rootElement = (AbstractTopLevelElement)classDef.newInstance();
		} catch (ClassCastException e){
			throw new Exception("Only top-level UI elements can be used under Form/List tag."); 
		}
		
		// form.isAttached stays true during an HLListItem build; buildElement reads it to decide
		// descendant focus blocking.
		if(HLListItem.class.getSimpleName().equals(uiElementName)){
			form.isAttached = true;
			inListItem = true;
		}
		
		boolean isActionBar = HLActionBar.class.getSimpleName().equals(uiElementName);
		View view = null;
		try {
		rootElement.loadAttributes(topLevel, null, form);
		Node child = topLevel.getFirstChild();
		while(child != null){
			// Node names containing '#' are DOM text or comment nodes, and 'attributes' children
			// hold settings rather than UI, so both are skipped.
			if (!child.getNodeName().contains("#") && !child.getNodeName().equals("attributes")) { 
				// view is set only on the non-action-bar path, so this one-child limit applies to
				// that path alone.
				if(view != null){
					throw new Exception("Top-level UI element can have not more than one child.");
				}
				
				// An action bar builds no child view: each HLImageButton under its HLButtonPanel
				// becomes a menu item on the toolbar instead.
				if(isActionBar){
					Toolbar toolbar = (Toolbar)rootElement.findView(form);
					
					//Special handling for Action Bar.
					Node fragment = child;
					NamedNodeMap attributes = fragment.getAttributes();
					String childUiElName = fragment.getNodeName();
					
					if(!childUiElName.equals(HLButtonPanel.class.getSimpleName())) throw new Exception(String.format("HLActionBar does not support %s as a child element (HLButtonPanel only)", childUiElName));
					if(attributes.getNamedItem("name") == null){
						throw new Exception(String.format("%s is a non top-level UI element and must have 'name' inline attribute.", childUiElName));
					}
					
					Node fragment2 = fragment.getFirstChild();
					
					// Gives menu items their order in document order: the first button gets 1, the
					// next 2, and so on.
					int num = 1;
					while(fragment2 != null){
						if (!fragment2.getNodeName().contains("#") && !fragment2.getNodeName().equals("attributes")) {
							NamedNodeMap attributes2 = fragment2.getAttributes();
							String childUiElName2 = fragment2.getNodeName();
							
							if(!childUiElName2.equals(HLImageButton.class.getSimpleName())) throw new Exception(String.format("%s cannot be used under HLButtonPanel tag for Action Bar (HLImageButton is supported only)", childUiElName2));
							if(attributes2.getNamedItem("name") == null){
								throw new Exception(String.format("%s is a non top-level UI element and must have 'name' inline attribute.", childUiElName2));
							}
							
							AbstractNonTopLevelElement buttonElement = form.getElement(attributes2.getNamedItem("name").getNodeValue());
							
							// Each item gets a fresh view id and uses the button's name as its
							// title.
							MenuItem menuItem = toolbar.getMenu().add(Menu.NONE, ViewUtils.nextViewId(), num++, fragment2.getAttributes().getNamedItem("name").getNodeValue());
							menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
							
							HLImageButton buttonFromRoot = null;
							if(buttonElement != null){ // Reuse an existing element with this name
								buttonFromRoot = (HLImageButton)buttonElement;
							} else {
								// A new button takes the menu item's id.
								buttonFromRoot = new HLImageButton(menuItem.getItemId());
							}
							// initFromNode runs before onInit, and the icon is read after both
							// from the button's imagePath attribute.
							buttonFromRoot.initFromNode(fragment2, form, null);
							buttonFromRoot.onInit(form);
							
							menuItem.setIcon(ViewUtils.getDrawableResourceId(form.activity, buttonFromRoot.getAttribute("imagePath").getValue("#text")));
							menuItem.setOnMenuItemClickListener(new MenuClickListener(buttonFromRoot, form));
						}
						
						fragment2 = fragment2.getNextSibling();
					}
				} else {
					view = buildElement(child, null, form);
				}
			}
			
			child = child.getNextSibling();
		}
		} finally {
			if(HLListItem.class.getSimpleName().equals(uiElementName)){
				form.isAttached = false;
				inListItem = false;
			}
		}
		
		if(HLListItem.class.getSimpleName().equals(uiElementName)){ // Apply the list item's background color to the list or grid
			form.isAttached = false;
			inListItem = false;
			
			IHLAttributes.IHLAttribute backgroundColor = rootElement.getAttribute("backgroundColor");
			if(backgroundColor != null){
				// Color.parseColor throws IllegalArgumentException for an unrecognized color
				// string, which aborts the build here.
				int parsedColor = Color.parseColor(backgroundColor.getValue("#text"));
				Fragment f = form.getCurrentFragment();
				// Only a list or grid fragment whose view already exists takes the color; any
				// other fragment is left unchanged.
				if((f instanceof ListFormFragment) && (((ListFormFragment)f).getListView() != null)){
					((ListFormFragment)f).getListView().setBackgroundColor(parsedColor);
				} else if((f instanceof FormGridFragment) && (((FormGridFragment)f).gridView != null)){
					((FormGridFragment)f).gridView.setBackgroundColor(parsedColor);
				}
			}
		}

		// The child view passed here is still null for an action bar or a top-level element with
		// no child.
		Pair<AbstractTopLevelElement, View> rootElementPair = new Pair<>(rootElement, rootElement.buildRootView(view, form));
		return rootElementPair;
	}
	
	/**
	 * Returns null when the screen has no stored bytes; otherwise returns the first node whose tag
	 * is in supportedElements, also saved in rootContainer.xmlNode, or null if none is found.
	 * index picks the root tag name from ScreenBuilder.typeNames.
	 */
	public static Node loadDocument(@NonNull String screen, String state, LuaForm rootContainer, Bundle savedState, int index, boolean allowCustom) throws Exception {
		if (state != null) {
			// A null state leaves any earlier pendingAction in place.
			rootContainer.pendingAction = state;
		}

		byte[] screenXml = FitDatabaseHelper.getInstance().getResourceBytes(screen);
		if (screenXml == null) {
			return null;
		}

		Node rootNode = LaunchUtils.parseXml(screenXml);
		
		rootNode = AttributeParser.findNodeNamed(rootNode, ScreenBuilder.typeNames[index]);
		// The prefix comes from the screen path; for example 'a/b.xml' becomes 'a/b_xml', then
		// 'a_b_xml', giving 'Tmp_DO_a_b_xml'.
		rootContainer.currentPrefix = "Tmp_DO_" + screen.replace(".", "_").replace("/", "_");

		// The last argument is the negation of allowCustom.
		AttributeParser.applyScreenAttributes(rootContainer, rootNode, null, savedState, !allowCustom);

		String rootName = ScreenBuilder.typeNames[index];
		// If the found node is the root tag itself its children are searched; otherwise the search
		// starts at that node and walks its siblings.
		Node candidate = rootNode.getNodeName().equals(rootName) ? rootNode.getFirstChild(): rootNode;
		
		while (candidate != null && !AttributeParser.supportedElements.contains(candidate.getNodeName())) {
			candidate = candidate.getNextSibling();
		}

		rootContainer.xmlNode = candidate != null ? candidate : null;
		
		return rootContainer.xmlNode;
	}
	
	/**
	 * Builds one nested element and, recursively, its children, adding views to parentElement's
	 * view; returns this element's view, or throws if the tag has no name, names a top-level type
	 * or yields no view.
	 */
	public static View buildElement(Node node, AbstractNonTopLevelElement parentElement, LuaForm form) throws Exception {
		View view = null;
		NamedNodeMap attributes = node.getAttributes();
		String uiElementName = node.getNodeName();
		if(attributes.getNamedItem("name") == null){ //UI element doesn't have 'name' inline attribute.
			throw new Exception(String.format("%s is a non top-level UI element and must have 'name' inline attribute.", uiElementName));
		}
		
		String name = attributes.getNamedItem("name").getNodeValue();
		
		AbstractNonTopLevelElement element = null;
		// An element already registered under this name is reused, so its type comes from that
		// element rather than from the tag.
		AbstractElement element2 = form.getElement(name);
		if(element2 == null){ // No element with this name yet, create one
			Class<?> classDef = Class.forName("com.zalvalix.fit.ui.elements." + uiElementName);
			element2 = (AbstractElement)classDef.newInstance();
			// Checked after instantiation because the tag name alone does not show whether the
			// class is top-level.
			if(element2 instanceof AbstractTopLevelElement){
				throw new Exception (String.format("%s is a top-level UI element and must not be used as nested", element2.getClass().getSimpleName()));
			}
		}
		element = (AbstractNonTopLevelElement)element2;

		// findView is called only after initFromNode; a null view is reported as a build failure
		// for this name.
		element.initFromNode(node, form, parentElement);
		view = element.findView(form);
		
		if(view == null){
			throw new Exception("Error occurred while building " + name);
		}
		
		// Under HLButtonPanel only buttons are allowed; an HLBadge elsewhere is not added to its
		// parent's ViewGroup here, while any other child is.
		if(parentElement != null){
			//Special handling for HLButtonPanel, HLBadge.
			if(parentElement instanceof HLButtonPanel){
				if((element instanceof HLButton) || (element instanceof HLImageButton)){ //Only HLButton and HLImageButton can be used under HLButtonPanel
					((ViewGroup)parentElement.getView(form)).addView(view);
				} else {
					throw new Exception(String.format("%s cannot be used under HLButtonPanel tag (HLButton and HLImageButton are supported only)", element.getClass().getSimpleName()));
				}
			} else if(!uiElementName.equals(HLBadge.class.getSimpleName())){
				((ViewGroup)parentElement.getView(form)).addView(view);
				// Inside a list item, a focusable child makes its parent block focus for all its
				// descendants.
				if(form.isAttached && element.getView(form).isFocusable()){
					((ViewGroup)parentElement.getView(form)).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				}
			}
		}
		
		// The view is tagged with the element's name before onInit and before any children are
		// built.
		view.setTag(element.name);
		element.onInit(form);
		
		Node child = node.getFirstChild();
		
		// Children are built depth-first after this element's onInit, so each child's parent view
		// already exists when the child is added.
		while(child != null){
			if (!child.getNodeName().contains("#") && !child.getNodeName().equals("attributes")) {
				buildElement(child, element, form);
			}

			child = child.getNextSibling();
		}

		// Runs after every child has been added, so the weight sum covers them all.
		ViewUtils.updateLinearWeightSum(element.getView(form));
		
		// Each direct child of the pane's view becomes one tab: default titles 'Tab0', 'Tab1', ...
		// are inserted at each index, then the titles attribute, when present, goes through
		// parseTitles.
		if(element instanceof HLTabbedPane){ /*Special handling for HLTabbedPane.*/
			HLTabbedPane el = (HLTabbedPane)element;
			ViewGroup tabsHolder = null;
			tabsHolder = (ViewGroup)el.getView(form);
			int numOfTabs = tabsHolder.getChildCount();
			
			for(int x = 0; x < numOfTabs; x++){
				el.titles.add(x, "Tab" + x);
			}
			
			String titles = null;
			
			if(el.getAttribute("titles") != null){
				titles = el.getAttribute("titles").getChild("text").getValue("#text");
			}
			
			if(titles != null){
				el.parseTitles(titles);
			}
			
			tabsHolder = (ViewGroup)el.getView(form);
			int numOfTabs2 = tabsHolder.getChildCount();
			TabHost tabHost = el.getTabHost(form);
			// TabHost.setup must be called before addTab.
			tabHost.setup();
			
			for(int x = 0; x < numOfTabs2; x++){
				View tabView = tabsHolder.getChildAt(x);
				if(tabView == null){
					continue;
				}
				
				int tabContentId = tabView.getId();
				// For example the third child gets tag 'Tab2', its title upper-cased on an
				// inflated indicator, and the child view's id as tab content.
				String tabTag = "Tab" + x;
				String tabTitle = el.titles.get(x);
				View indicator = LayoutInflater.from(el.getContextFor(form)).inflate(R.layout.apptheme_tab_indicator, null);
				((TextView)indicator.findViewById(android.R.id.title)).setText(tabTitle.toUpperCase());
				tabHost = el.getTabHost(form);
				tabHost.addTab(tabHost.newTabSpec(tabTag).setIndicator(indicator).setContent(tabContentId));
				// The normalTab style, when set, is applied to every indicator.
				IHLAttributes.IHLAttribute normalTab = el.getAttribute("normalTab");
				if(normalTab != null){
					el.applyTabStyle(normalTab, indicator);
				}
				
				indicator.setOnClickListener(new TabClickListener(el, tabHost, tabTag, form));
				indicator.setOnFocusChangeListener(TabFocusChangeListener.INSTANCE);
			}
		}

		IHLAttributes.IHLAttribute backgroundColor = element.getAttribute("backgroundColor");
		if(backgroundColor != null && parentElement != null && parentElement instanceof HLScrollableBox){ //The enclosing HLScrollableBox takes its child's background color
			parentElement.findView(form).setBackgroundColor(Color.parseColor(backgroundColor.getValue("#text")));
		}
		
		return view;
	}
}
