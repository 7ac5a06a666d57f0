// Stand-in for the device: this is the phone the program runs on, and the program's start
// command. It launches MainActivity through Host (Robolectric as Android, StandInGL as the GPU)
// and plays a script of a player's actions given in -Ddevice.script:
//
//   mvn -q test -Dtest=Device -Ddevice.script='wait 120; screen; tap button_play; wait 60; screen'
//
// Commands, separated by ';' or new lines:
//   tap NAME            tap the centre of the visible actor with that name
//   tap X Y             tap the screen at pixel (X, Y), y down from the top
//   drag X1 Y1 X2 Y2    put a finger down at (X1, Y1), move it to (X2, Y2), lift it
//   back                press and release BACK
//   wait FRAMES         draw FRAMES frames (60 is about a second)
//   screen              print the current Screen and the visible named actors
// When a command leaves the activity finishing (the game called Gdx.app.exit()), the device closes
// it as a phone does, prints "activity finished, exit status N" and plays no more commands.
// Surefire's default includes do not match the name "Device", so it runs only when asked.
package device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Device {

    static final String DEFAULT_SCRIPT = "wait 120; screen";

    @Test
    public void run() {
        String script = System.getProperty("device.script");
        if (script == null || script.isBlank() || script.startsWith("${")) {
            script = DEFAULT_SCRIPT;
        }
        List<String[]> commands = parse(script);
        Host host = Host.launch();
        for (String[] c : commands) {
            play(host, c);
            if (host.activity().isFinishing()) {
                host.destroy();
                System.out.println("activity finished, exit status " + host.exitStatus());
                break;
            }
        }
        System.out.flush();
    }

    /** Checks the whole script before anything runs, so a typo fails at once. */
    static List<String[]> parse(String script) {
        List<String[]> commands = new ArrayList<>();
        for (String line : script.split("[;\\n]")) {
            String t = line.trim();
            if (t.isEmpty()) {
                continue;
            }
            String[] c = t.split("\\s+");
            boolean ok;
            switch (c[0]) {
                case "tap":
                    ok = c.length == 2 || (c.length == 3 && numbers(c, 1));
                    break;
                case "drag":
                    ok = c.length == 5 && numbers(c, 1);
                    break;
                case "back":
                case "screen":
                    ok = c.length == 1;
                    break;
                case "wait":
                    ok = c.length == 2 && c[1].matches("\\d+");
                    break;
                default:
                    ok = false;
            }
            if (!ok) {
                throw new IllegalArgumentException("device.script: cannot read '" + t + "'."
                        + " Commands: tap NAME | tap X Y | drag X1 Y1 X2 Y2 | back | wait FRAMES"
                        + " | screen");
            }
            commands.add(c);
        }
        return commands;
    }

    private static boolean numbers(String[] c, int from) {
        for (int i = from; i < c.length; i++) {
            try {
                Float.parseFloat(c[i]);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    private static void play(Host host, String[] c) {
        switch (c[0]) {
            case "tap":
                if (c.length == 2) {
                    host.tap(c[1]);
                } else {
                    host.tap(Float.parseFloat(c[1]), Float.parseFloat(c[2]));
                }
                break;
            case "drag":
                host.drag(Float.parseFloat(c[1]), Float.parseFloat(c[2]),
                        Float.parseFloat(c[3]), Float.parseFloat(c[4]));
                break;
            case "back":
                host.back();
                break;
            case "wait":
                host.frames(Integer.parseInt(c[1]));
                break;
            case "screen":
                System.out.print(host.screen());
                System.out.println();
                break;
            default:
                throw new IllegalStateException(c[0]);
        }
    }
}
