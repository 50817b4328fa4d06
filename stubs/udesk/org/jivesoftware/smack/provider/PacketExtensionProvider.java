package udesk.org.jivesoftware.smack.provider;

import org.xmlpull.v1.XmlPullParser;

import udesk.org.jivesoftware.smack.packet.PacketExtension;

/**
 * Stands in for Udesk's copy of Smack's PacketExtensionProvider: parses one extension element.
 */
public interface PacketExtensionProvider {

	PacketExtension parseExtension(XmlPullParser parser) throws Exception;
}
