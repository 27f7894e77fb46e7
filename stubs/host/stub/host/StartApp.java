package stub.host;

import com.lanranix.adm.AppTestBase;
import com.lanranix.adm.activitiy.Home;

import org.junit.Test;

/**
 * The start: runs the app in Robolectric, its Android host here, against the backend stand-in.
 * MainActivity starts as the launcher starts it, its permissions are granted, and the home screen
 * it opens is printed. Run with `mvn test -Dtest=StartApp`.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Home home = startApp();
        System.out.println(home.getTitle() + " started; its home screen shows " + texts(home.getWindow().getDecorView()));
    }
}
