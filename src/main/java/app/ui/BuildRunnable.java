/*
 * Second build stage, run on the handler's looper with the root node that BuildTask loaded. It
 * walks the root and its supported sibling elements, builds a top-level element and view for each,
 * and stores them in the builder's elements map, keyed by simple class name. Any failure stops the
 * walk and sends message 0 with an error text. Finishing the walk, or having no work to do, sends
 * message 1, which BuildHandler treats as the final result.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import app.config.AttributeParser;
import app.config.Localizer;
import app.util.LaunchUtils;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Node;

public final class BuildRunnable implements Runnable {

	public final ScreenBuilder.BuildHandler handler;
	public final ScreenBuilder builder;
	public final Node node;

	public BuildRunnable(ScreenBuilder.BuildHandler handler, ScreenBuilder builder, Node root){
		this.handler = handler;
		this.builder = builder;
		this.node = root;
	}

	@Override
	public final void run() {
		// Only a builder that BuildTask moved to progress and that received a non-null root does
		// any work. When BuildTask skips loading it sends a null root, so the run falls straight
		// through to message 1.
		if (builder.state == ScreenBuilder.BuildState.progress && this.node != null){
			try {
				Node next = this.node;
				boolean rootScreen;
				while(true) {
					rootScreen = builder.args.getBoolean("rootScreen", false);
					builder.screenState.xmlNode = next;

					Pair<AbstractTopLevelElement, View> pair =
							FormBuilder.buildTopLevel(
									rootScreen,
									builder.screenState);
					final String where =
							builder.args.getString("where clause for query");
					if (where != null) {
						builder.screenState.selectionKey = where;
					}
					// The node is read back from screenState after building, so the sibling search
					// starts from whatever node screenState holds once the element is built.
					Node node = builder.screenState.xmlNode;
					String className = pair.first.getClass().getSimpleName();

					// Element types are checked against the set for the screen type. For example,
					// screenType 1 (Form) accepts only HLActionBar and HLFormContent, so an
					// HLListItem fails with an error naming Form.
					if (!builder.screenTypeSets[builder.screenType].contains(className)){
						String errorMessage =
								Localizer.getFormattedString(
										FitApplication.appContext,
										R.string.mobile_error_message_element_is_not_supported,
										pair.first.getClass().getSimpleName(),
										ScreenBuilder.typeNames[builder.screenType]
								);
						handler.obtainMessage(
								0,
								errorMessage)
							.sendToTarget();
						return;
					}

					// Each top-level element type may appear once per screen, because the map is
					// keyed by class name.
					if (builder.elements.containsKey(className)){
						final String errorMessage =
								Localizer.getFormattedString(
										FitApplication.appContext,
										R.string.mobile_error_message_top_level_duplicate,
										className,
										null
								);
						handler.obtainMessage(
								0,
								errorMessage)
							.sendToTarget();
						return;
					}
					builder.elements.put(className, pair);

					Node sibling = node.getNextSibling();
					String nodeName;
					while (sibling != null) {
						nodeName = sibling.getNodeName();
						if (AttributeParser.supportedElements.contains(nodeName)) {
							break;
						}
						sibling = sibling.getNextSibling();
					}

					if (sibling == null){
						String screenName = builder.screenState.lua_getXmlName();
						synchronized (LaunchUtils.class) {
							Bundle analyticsParams = new Bundle();
							analyticsParams.putString("screen_name", screenName);
							LaunchUtils.logAnalyticsEvent(
									"screenview",
									analyticsParams);
						}
						break;
					}else{
						next = sibling;
					}
				}
			}catch (Exception e){
				String errorMessage = e.getMessage();
				if (errorMessage == null) {
					StringWriter stringWriter = new StringWriter();
					PrintWriter printWriter = new PrintWriter(stringWriter);
					e.printStackTrace(printWriter);
					errorMessage = stringWriter.toString();
				}
				LaunchUtils.recordException(e);
				Message msg = handler.obtainMessage(
						0,
						errorMessage);
				msg.sendToTarget();
				return;
			}
		}

		Message msg = handler.obtainMessage(1);
		msg.sendToTarget();
	}
}
