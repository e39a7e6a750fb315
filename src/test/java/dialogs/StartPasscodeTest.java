/*
 * Shows PasscodeDialog over a bare AppCompatActivity and records each callback result as "hash
 * type ok" in results. An empty required hash with type -1 sets a new passcode. It needs four
 * digits typed twice, and only a valid pair fires the callback, with type 0. With a stored hash
 * the confirm field stays empty and the entered code is checked against it. Cancel reports an
 * empty hash and false.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.axmobileapps.boltbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class StartPasscodeTest {
    private final List<String> results = new ArrayList<>();

    private PasscodeDialog open(String requiredHash, int type) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return new PasscodeDialog(activity, requiredHash, type, (hash, t, ok) -> {
            results.add(hash + " " + t + " " + ok);
            return Unit.INSTANCE;
        });
    }

    private static void enter(PasscodeDialog d, String pin, String repeat) {
        ((EditText) d.getDialog().findViewById(R.id.passcode_input)).setText(pin);
        ((EditText) d.getDialog().findViewById(R.id.passcode_confirm)).setText(repeat);
        d.getDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newPasscodeNeedsFourDigitsEnteredTwice() {
        PasscodeDialog d = open("", -1);
        enter(d, "123", "123");
        assertNotNull(((EditText) d.getDialog().findViewById(R.id.passcode_input)).getError());
        enter(d, "2468", "2469");
        assertNotNull(((EditText) d.getDialog().findViewById(R.id.passcode_confirm)).getError());
        assertTrue(results.isEmpty());
        enter(d, "2468", "2468");
        // Both bad entries leave results empty; only the matching pair of four digits reports.
        assertEquals(List.of(PasscodeDialog.hash("2468") + " 0 true"), results);
    }

    @Test
    public void storedPasscodeIsCheckedByItsHashAndCancelFails() {
        String hash = PasscodeDialog.hash("2468");
        assertEquals(64, hash.length());
        enter(open(hash, 0), "2468", "");
        enter(open(hash, 0), "8642", "");
        open(hash, 0).getDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets any result posted to the main looper arrive before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // There is one dialog per entry, in order: right code gives true, wrong code gives false,
        // and cancel gives an empty hash and false.
        assertEquals(List.of(hash + " 0 true", hash + " 0 false", " 0 false"), results);
    }
}
