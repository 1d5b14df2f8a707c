package android.databinding;

/**
 * Stand-in for the DataBindingComponent interface that the data binding compiler generates into an
 * app; the 1.3.1 runtime and the tree's binding classes use it only as a type, and this app has no
 * binding adapters that would give it members.
 */
public interface DataBindingComponent {
}
