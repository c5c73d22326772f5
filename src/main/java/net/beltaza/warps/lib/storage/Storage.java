/*
 * Where a plugin keeps its records: each record sits under a namespace and a key and holds string
 * fields. Writes may be buffered until flush.
 */
package net.beltaza.warps.lib.storage;

import java.util.Map;

/** Records of string fields, by namespace and key. */
public interface Storage {

    /** All records of the namespace, key to fields. */
    Map<String, Map<String, String>> readAll(String ns);

    /** Replaces the record's fields. */
    void write(String ns, String key, Map<String, String> fields);

    void delete(String ns, String key);

    /** Makes the writes so far durable. */
    void flush();

    void close();
}
