package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: an AppCompatActivity whose action bar is a Toolbar from its layout.
 */
public class ToolbarActivity extends AppCompatActivity {

    /**
     * The action bar's display options that the screens set.
     */
    public static class CompatActionBar {
        private final ActionBar actionBar;

        public CompatActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setHomeAsUpShown(boolean shown) {
            actionBar.setDisplayHomeAsUpEnabled(shown);
        }

        public void setHomeShown(boolean shown) {
            actionBar.setDisplayShowHomeEnabled(shown);
        }
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public CompatActionBar getCompatActionBar() {
        return new CompatActionBar(getSupportActionBar());
    }

    @Override
    public boolean onSupportNavigateUp() {
        return onToolbarNavigateUp();
    }

    /**
     * Runs when the toolbar's Up arrow is pressed.
     */
    public boolean onToolbarNavigateUp() {
        return super.onSupportNavigateUp();
    }

    public void finishScreen() {
        finish();
    }
}
