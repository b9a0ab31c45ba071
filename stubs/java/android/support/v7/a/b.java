// Stand-in for the support library's ActionBarDrawerToggle (obfuscated as b): the toolbar button opens and closes the drawer.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Listens to the drawer once set as its listener: a(View) when it opens, a(View, float) as it
 * slides, b(View) when it closes. The toolbar's navigation button is described by the open or close
 * text, from syncState on.
 */
public class b implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes;
    private final int closeRes;

    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View drawer = b.this.drawerLayout.findDrawer();
                if (drawer == null) {
                    return;
                }
                if (b.this.drawerLayout.j(drawer)) {
                    b.this.drawerLayout.i(drawer);
                } else {
                    b.this.drawerLayout.openDrawer(drawer);
                }
            }
        });
    }

    /** Describes the navigation button by the drawer's current state. */
    public void syncState() {
        View drawer = drawerLayout.findDrawer();
        toolbar.setNavigationContentDescription(drawer != null && drawerLayout.j(drawer) ? closeRes : openRes);
    }

    /** The drawer opened. */
    public void a(View drawerView) {
        toolbar.setNavigationContentDescription(closeRes);
    }

    /** The drawer slid to the offset (0 closed, 1 open). */
    public void a(View drawerView, float slideOffset) {
    }

    /** The drawer closed. */
    public void b(View drawerView) {
        toolbar.setNavigationContentDescription(openRes);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        a(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        b(drawerView);
    }
}
