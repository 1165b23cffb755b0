package app.signature;

import f6.j_2;

import java.security.MessageDigest;

public final class ObjectKey implements j5.c_2 {
    private final Object object;

    public ObjectKey(Object obj) {
        this.object = j_2.d(obj);
    }

    /**
     * The digest uses the wrapped object's toString in charset j5.c_2.a_5, while equals and
     * hashCode use the object itself.
     */
    public void b(MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(j5.c_2.a_5));
    }

    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    public int hashCode() {
        return this.object.hashCode();
    }

    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
