package observer;

public class SimpleObserver<T> extends MyObserver<T> {
}
