package download;

/** Stand-in for the Fetch download library (not served here): a callback given one value. */
public interface Func<T> {
    void call(T value);
}
