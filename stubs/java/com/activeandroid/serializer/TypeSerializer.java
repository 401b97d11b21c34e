// Stand-in for the ActiveAndroid library's TypeSerializer: converts a field type that SQLite
// cannot hold into one that it can (getSerializedType) and back. The serializers in use are
// listed in the manifest meta-data AA_SERIALIZERS (see Cache).
package com.activeandroid.serializer;

public abstract class TypeSerializer {
	public abstract Class<?> getDeserializedType();

	public abstract Class<?> getSerializedType();

	public abstract Object serialize(Object data);

	public abstract Object deserialize(Object data);
}
