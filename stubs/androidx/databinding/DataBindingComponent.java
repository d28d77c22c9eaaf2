package androidx.databinding;

/**
 * Stands in for the interface that the data binding compiler generates for the app: the component
 * handed to the bindings. The app has no binding adapters that need an instance, so it is empty.
 */
public interface DataBindingComponent {
}
