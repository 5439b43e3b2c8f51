package miuix.appcompat.app;

/**
 * Stand-in for the activity base of the maker's miuix library: the app's screens build on it, and it
 * is the androidx AppCompatActivity that it extends.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
