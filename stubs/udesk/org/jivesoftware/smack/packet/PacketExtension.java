package udesk.org.jivesoftware.smack.packet;

/**
 * Stands in for Udesk's copy of Smack's PacketExtension: an extension element of an XMPP packet.
 */
public interface PacketExtension {

	String getElementName();

	String getNamespace();

	CharSequence toXML();
}
