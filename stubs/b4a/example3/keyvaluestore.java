// Stand-in for the B4X class KeyValueStore (persistent key/value store in an SQLite file).
package b4a.example3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class keyvaluestore {
    private static final int SALT_LENGTH = 16, IV_LENGTH = 12, KEY_ITERATIONS = 10000;
    private SQLiteDatabase _db;

    public boolean IsInitialized() {
        return _db != null;
    }

    /** Opens (or creates) the store in the file _dir/_filename. */
    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        _db = SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir, _filename), null);
        _db.execSQL("CREATE TABLE IF NOT EXISTS store (key TEXT PRIMARY KEY, value BLOB)");
        return "";
    }

    /** Stores any serializable value; a wrapper (List, Map) is stored as the object it holds, e.g. a java.util.Map. */
    public String _put(String _key, Object _value) throws Exception {
        putBytes(_key, serialize(_value));
        return "";
    }

    /** The stored value, or null when the key is missing. */
    public Object _get(String _key) throws Exception {
        byte[] b = getBytes(_key);
        return b == null ? null : deserialize(b);
    }

    public boolean _containskey(String _key) throws Exception {
        return getBytes(_key) != null;
    }

    /** Stores the value encrypted with AES-GCM under a key derived from _password; salt and IV are kept before the ciphertext. */
    public String _putencrypted(String _key, Object _value, String _password) throws Exception {
        byte[] salt = new byte[SALT_LENGTH], iv = new byte[IV_LENGTH];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, _password, salt, iv).doFinal(serialize(_value));
        putBytes(_key, ByteBuffer.allocate(salt.length + iv.length + data.length).put(salt).put(iv).put(data).array());
        return "";
    }

    /** The value stored by _putencrypted, decrypted with _password (a wrong password throws); null when the key is missing. */
    public Object _getencrypted(String _key, String _password) throws Exception {
        byte[] b = getBytes(_key);
        if (b == null)
            return null;
        ByteBuffer buf = ByteBuffer.wrap(b);
        byte[] salt = new byte[SALT_LENGTH], iv = new byte[IV_LENGTH], data = new byte[b.length - SALT_LENGTH - IV_LENGTH];
        buf.get(salt).get(iv).get(data);
        return deserialize(cipher(Cipher.DECRYPT_MODE, _password, salt, iv).doFinal(data));
    }

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, KEY_ITERATIONS, 256)).getEncoded();
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    private void putBytes(String key, byte[] value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        _db.insertWithOnConflict("store", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private byte[] getBytes(String key) {
        try (Cursor c = _db.rawQuery("SELECT value FROM store WHERE key = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    private static byte[] serialize(Object value) throws Exception {
        if (value instanceof AbsObjectWrapper)
            value = ((AbsObjectWrapper<?>) value).getObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return bytes.toByteArray();
    }

    private static Object deserialize(byte[] b) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            return in.readObject();
        }
    }
}
