/*
 * The stand-in platform's records: tables of named fields, held in memory and seeded from
 * data.txt (a "[Table]" line, a header line of field names, then one record a line; fields split by '|').
 */
package platform;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static final File DATA = new File(System.getProperty("user.dir"), "stubs/server/platform/data.txt");
	/** The seed pictures: a plain placeholder for each kind, named by the folder its addresses are in. */
	public static final File PICTURES = new File(DATA.getParentFile(), "pictures");

	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
	private int lastId = 1000;

	static Store load() {
		Store store = new Store();
		try {
			List<Map<String, String>> table = null;
			String[] header = null;
			for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[")) {
					table = store.table(line.substring(1, line.indexOf(']')));
					header = null;
				} else if (header == null) {
					header = line.split("\\|", -1);
				} else {
					String[] cells = line.split("\\|", -1);
					Map<String, String> rec = new LinkedHashMap<String, String>();
					for (int i = 0; i < header.length; i++) {
						rec.put(header[i], i < cells.length ? cells[i] : "");
					}
					table.add(rec);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + DATA, e);
		}
		return store;
	}

	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	/** The first record whose field holds the value, or null. */
	public Map<String, String> find(String table, String field, String value) {
		for (Map<String, String> rec : table(table)) {
			if (value != null && value.equals(rec.get(field))) {
				return rec;
			}
		}
		return null;
	}

	public List<Map<String, String>> where(String table, String field, String value) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> rec : table(table)) {
			if (value != null && value.equals(rec.get(field))) {
				list.add(rec);
			}
		}
		return list;
	}

	/** Adds a record with every field of the table's first record (blank where not given). */
	public Map<String, String> add(String table, Map<String, String> fields) {
		Map<String, String> rec = new LinkedHashMap<String, String>();
		if (!table(table).isEmpty()) {
			for (String key : table(table).get(0).keySet()) {
				rec.put(key, "");
			}
		}
		rec.putAll(fields);
		table(table).add(rec);
		return rec;
	}

	/** Whether a record names this address (a field holding it, alone or in a ';'-joined list). */
	public boolean names(String address) {
		for (List<Map<String, String>> t : tables.values()) {
			for (Map<String, String> rec : t) {
				for (String value : rec.values()) {
					if (!address.isEmpty() && Arrays.asList(value.split(";")).contains(address)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The seed picture (or clip) an address stands for: .../<folder>/<name>.<ext> is PICTURES/<folder>.<ext>,
	 * or PICTURES/<folder>.png for a picture format (.jpg, .jpeg, .gif) that has no placeholder of its own.
	 */
	public static File placeholder(String path) {
		String[] parts = path.split("/");
		String name = parts[parts.length - 1];
		String ext = name.substring(name.lastIndexOf('.'));
		File file = new File(PICTURES, parts[parts.length - 2] + ext);
		return file.exists() || !ext.matches("\\.(jpg|jpeg|gif)") ? file : new File(PICTURES, parts[parts.length - 2] + ".png");
	}

	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** The logged-in house by its key, or null. */
	public Map<String, String> house(String houseKey) {
		return find("House", "HouseKey", houseKey);
	}

	/** Whether the area is the given one or lies under it (table Area, by AreaParentID). */
	public boolean within(String areaId, String top) {
		for (Map<String, String> a = find("Area", "AreaID", areaId); a != null; a = find("Area", "AreaID", a.get("AreaParentID"))) {
			if (a.get("AreaID").equals(top)) {
				return true;
			}
		}
		return false;
	}

	/** Newest first by the time field; of the same time, the one added later first (sorts the list itself). */
	public static List<Map<String, String>> newest(List<Map<String, String>> list, String time) {
		Collections.reverse(list);
		list.sort((a, b) -> b.get(time).compareTo(a.get(time)));
		return list;
	}

	/** One page of a list; first is the number of the first page (0 or 1, as the caller counts). */
	public static <T> List<T> page(List<T> list, String index, String size, int first) {
		int n = Integer.parseInt(size);
		int from = (Integer.parseInt(index) - first) * n;
		return new ArrayList<T>(list.subList(Math.min(Math.max(from, 0), list.size()), Math.min(Math.max(from + n, 0), list.size())));
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
