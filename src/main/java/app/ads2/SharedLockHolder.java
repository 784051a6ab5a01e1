package app.ads2;

public abstract class SharedLockHolder {
    public static final z7.c_2 lock = new z7.c_2();
}
