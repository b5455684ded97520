/*
 * Navigation argument type for arrays of a Serializable class, stored in a Bundle as a
 * serializable value under the argument key. The array class is resolved once in the constructor.
 * It then serves as the name, as the type check on put, and as the basis of equality.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavType;

import java.io.Serializable;
import java.util.Objects;

public final class SerializableArrayArgType extends NavType {

    public final Class arrayClass;

    public SerializableArrayArgType(Class type) {
        // true lets the argument be null.
        super(true);
        if (!Serializable.class.isAssignableFrom(type)) {
            Diagnostics.reportError(type, " does not implement Serializable.");
            throw null;
        } else {
            Class arrayType;
            try {
                // This is the JVM array descriptor. For a class com.example.Item the name is
                // [Lcom.example.Item; and it resolves to Item[].
                arrayType = Class.forName("[L" + type.getName() + ";");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            this.arrayClass = arrayType;
        }
    }

    @Override
    public final String getName() {
        return this.arrayClass.getName();
    }

    @Override
    public final void put(Bundle bundle, String key, Object obj) {
        Serializable[] value = (Serializable[]) obj;
        key.getClass();
        // Throws ClassCastException if the array's runtime type differs from arrayClass, before
        // anything is stored.
        this.arrayClass.cast(value);
        bundle.putSerializable(key, value);
    }

    @Override
    public final Object parseValue(String value) {
        value.getClass();
        // Arrays never take a string default, so parsing always fails.
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    @Override
    public final Object get(Bundle bundle, String key) {
        bundle.getClass();
        key.getClass();
        return (Serializable[]) bundle.get(key);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other == null) && SerializableArrayArgType.class.equals(other.getClass())) {
                SerializableArrayArgType that = (SerializableArrayArgType) other;
                return Objects.equals(this.arrayClass, that.arrayClass);
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.arrayClass.hashCode();
    }

}
