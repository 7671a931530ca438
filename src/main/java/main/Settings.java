/*
 * Persists the enabled flag, locale tag and root path as record 1 of the "ClassDigger" record
 * store. loadSettings opens the store, keeps the handle in a static field and replaces the
 * defaults from the record. saveSettings writes through that handle and then closes it, so nothing
 * is saved unless loadSettings opened the store first. Both methods must read and write the fields
 * in the same order.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Settings {

    private static RecordStore store;
    /**
     * These defaults remain when the store can't be opened or record 1 is missing or unreadable.
     */
    public static boolean enabled = true;
    public static String locale = "ru";
    public static String rootPath = "/";

    public static void saveSettings() {
        if (store != null) {
            byte[] b = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeBoolean(enabled);
                dos.writeUTF(locale);
                dos.writeUTF(rootPath);
                dos.flush();
                b = baos.toByteArray();
                dos.close();
                store.setRecord(1, b, 0, b.length);
            } catch (InvalidRecordIDException ex2) {
                try {
                    store.addRecord(b, 0, b.length);
                } catch (RecordStoreException ex) {
                }
            } catch (Exception ex3) {
            }
        }
        if (store != null) {
            try {
                store.closeRecordStore();
                store = null;
            } catch (RecordStoreException e) {
            }
        }
    }

    public static void loadSettings() {
        try {
            store = RecordStore.openRecordStore("ClassDigger", true);
        } catch (RecordStoreException ex) {
            store = null;
        }
        if (store != null) {
            try {
                // If a read fails partway, the fields read before the failure keep their new
                // values and the rest keep their old ones.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                enabled = dis.readBoolean();
                locale = dis.readUTF();
                rootPath = dis.readUTF();
                dis.close();
            } catch (Exception ex) {
            }
        }
    }
}
