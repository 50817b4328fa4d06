package server;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Stands in for the backend's database: the named lists of the data file (users, cities,
 * products, ...) held in memory, plus what requests add (SMS codes, sessions, uploaded files).
 */
public final class Store {

	public static final ObjectMapper JSON = new ObjectMapper();

	public final ObjectNode root;
	/** account or mobile -> the last SMS code sent to it */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** accounts whose SMS code was checked by user/verify.cmd */
	public final Set<String> verified = new HashSet<String>();
	/** memberIds logged in */
	public final Set<Long> sessions = new HashSet<Long>();
	/** wallet key -> the userCode it serves ("" until first used) */
	public final Map<String, String> walletKeys = new HashMap<String, String>();
	/** stored path -> image bytes */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Store(File data) throws IOException {
		root = (ObjectNode) JSON.readTree(data);
	}

	/** The named list, made empty when the data file has none. */
	public ArrayNode list(String name) {
		JsonNode list = root.get(name);
		return list instanceof ArrayNode ? (ArrayNode) list : root.putArray(name);
	}

	/** The named object of the data file (e.g. "version"), made empty when absent. */
	public ObjectNode object(String name) {
		JsonNode o = root.get(name);
		return o instanceof ObjectNode ? (ObjectNode) o : root.putObject(name);
	}

	/** The first item of the list whose key reads as value, or null. */
	public ObjectNode find(String list, String key, String value) {
		for (JsonNode item : list(list)) {
			if (item.path(key).asText().equals(value)) {
				return (ObjectNode) item;
			}
		}
		return null;
	}

	/** Every item of the list whose key reads as value. */
	public List<ObjectNode> all(String list, String key, String value) {
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (JsonNode item : list(list)) {
			if (key == null || item.path(key).asText().equals(value)) {
				found.add((ObjectNode) item);
			}
		}
		return found;
	}

	/** Whether the member collected (followed) the item; infoType 1 person, 3 venue, 5 product. */
	public boolean collected(String memberId, int infoType, String infoId) {
		for (ObjectNode c : all("collects", "memberId", memberId)) {
			if (c.path("infoType").asInt() == infoType && c.path("infoId").asText().equals(infoId)) {
				return true;
			}
		}
		return false;
	}

	/** One more than the largest key in the list. */
	public long nextId(String list, String key) {
		long max = 0;
		for (JsonNode item : list(list)) {
			max = Math.max(max, item.path(key).asLong());
		}
		return max + 1;
	}

	public ObjectNode add(String list, ObjectNode item) {
		list(list).add(item);
		return item;
	}

	public void remove(String list, JsonNode item) {
		ArrayNode array = list(list);
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i) == item) {
				array.remove(i);
				return;
			}
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A copy of node holding only the given fields (for classes that Jackson binds strictly). */
	public static ObjectNode pick(JsonNode node, String... fields) {
		ObjectNode copy = JSON.createObjectNode();
		for (String f : fields) {
			if (node.has(f)) {
				copy.put(f, node.get(f));
			}
		}
		return copy;
	}

	/** A copy of node without the given fields (nested nodes are shared). */
	public static ObjectNode without(JsonNode node, String... fields) {
		ObjectNode copy = JSON.createObjectNode();
		copy.putAll((ObjectNode) node);
		copy.remove(java.util.Arrays.asList(fields));
		return copy;
	}

	/**
	 * A list reply: the page asked for by index (from 1) and pageSize under key, with the paging
	 * fields PageInfo reads. No pageSize gives the whole list.
	 */
	public static ObjectNode page(Req r, String key, List<? extends JsonNode> items) {
		int size = (int) r.l("pageSize");
		int index = Math.max(1, (int) r.l("index"));
		if (size <= 0) {
			size = Math.max(1, items.size());
		}
		int pages = (items.size() + size - 1) / size;
		ObjectNode body = JSON.createObjectNode();
		ArrayNode array = body.putArray(key);
		for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
			array.add(items.get(i));
		}
		body.put("index", index);
		body.put("pageSize", size);
		body.put("totalRecord", items.size());
		body.put("totalPage", pages);
		body.put("hasNextPage", index < pages);
		return body;
	}

	/** A body holding one node under key. */
	public static ObjectNode body(String key, JsonNode value) {
		ObjectNode body = JSON.createObjectNode();
		body.put(key, value);
		return body;
	}

	/** Copies every request parameter named in fields onto the item. */
	public static void copy(Req r, ObjectNode item, String... fields) {
		for (String f : fields) {
			if (r.params.containsKey(f)) {
				item.put(f, r.s(f));
			}
		}
	}

	static List<ObjectNode> list(Iterator<JsonNode> it) {
		List<ObjectNode> list = new ArrayList<ObjectNode>();
		while (it.hasNext()) {
			list.add((ObjectNode) it.next());
		}
		return list;
	}
}
