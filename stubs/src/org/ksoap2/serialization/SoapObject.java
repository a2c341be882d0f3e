/*
 * Stand-in for ksoap2-android's SoapObject (no registry serves ksoap2): a named node of a SOAP
 * message holding its child properties in order, as the app's callers read them.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each property as a name and a value in two parallel lists, with no type, unlike ksoap2,
 * whose SoapObject holds PropertyInfo entries. A repeated name is kept, and lookup by name finds
 * its first entry.
 */
public class SoapObject {

	protected String namespace;
	protected String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** Like ksoap2, an absent name throws. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}

	public String getPropertyAsString(int index) {
		Object value = values.get(index);
		return value == null ? null : value.toString();
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			buf.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return buf.append('}').toString();
	}
}
