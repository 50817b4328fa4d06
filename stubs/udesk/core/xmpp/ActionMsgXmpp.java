package udesk.core.xmpp;

import android.text.TextUtils;

import udesk.org.jivesoftware.smack.packet.PacketExtension;

/**
 * Stands in for Udesk's ActionMsgXmpp: an agent's action message,
 * <action type="update_typing_state">text</action>, as ActionMsgReceive parses it.
 */
public class ActionMsgXmpp implements PacketExtension {

	public static String elementName = "action";
	public static String namespace = "udesk:action";

	private final String element;
	private final String ns;
	private String type;
	private String actionText;

	public ActionMsgXmpp(String elementName, String namespace) {
		this.element = elementName;
		this.ns = namespace;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	@Override
	public String getElementName() {
		return element;
	}

	@Override
	public String getNamespace() {
		return ns;
	}

	@Override
	public CharSequence toXML() {
		return "<" + element + " xmlns=\"" + ns + "\" type=\"" + TextUtils.htmlEncode(type) + "\">" + TextUtils.htmlEncode(actionText) + "</" + element + ">";
	}
}
