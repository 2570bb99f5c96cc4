package backend;

/** A refused request: the reply carries {@code code} (not 200) and {@code msg}, with null data. */
public class Fail extends Exception {

    public final int code;

    public Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
