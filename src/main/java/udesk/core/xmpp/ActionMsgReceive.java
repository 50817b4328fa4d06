/*
 * Turns an XMPP message's action element into an ActionMsgXmpp holding its type attribute and
 * text.
 */
package udesk.core.xmpp;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import udesk.org.jivesoftware.smack.packet.PacketExtension;
import udesk.org.jivesoftware.smack.provider.PacketExtensionProvider;

/**
 * 管理员操作返回消息</BR>
 * <message type='chat'><body />
 * <action type="update_typing_state">admin正在输入</action>
 *</message>
 */
public class  ActionMsgReceive implements PacketExtensionProvider{
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
		ActionMsgXmpp actionMsgXmpp = null;
		boolean done = false;
		// The loop reads the current event without advancing, and nextText on the action start tag
		// moves the parser to the matching end tag, which the next pass sees and stops on.
		while (!done) {
			int eventType = parser.getEventType();
			String tag = parser.getName();
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("action".equals(tag)) {
						String type = parser.getAttributeValue("","type");
						String display_text = parser.nextText();
						actionMsgXmpp = new ActionMsgXmpp(ActionMsgXmpp.elementName, ActionMsgXmpp.namespace);
						actionMsgXmpp.setType(type);
						actionMsgXmpp.setActionText(display_text);
					}
					break;
				case XmlPullParser.END_TAG:
					if (tag.equals("action")) {
						done = true;
					}
					break;
			}
		}
		return actionMsgXmpp;
	}
}
