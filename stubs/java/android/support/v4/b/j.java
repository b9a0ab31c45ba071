// Stand-in for the support library's Fragment (obfuscated as j), built on android.app.Fragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The framework's lifecycle calls go on to the letter methods, so a subclass may override either
 * name. Each letter method's default does the framework's own work.
 */
public class j extends Fragment {

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        c();
    }

    public void c() {
        super.onStart();
    }

    @Override
    public void onStop() {
        d();
    }

    public void d() {
        super.onStop();
    }

    @Override
    public void onPause() {
        e();
    }

    public void e() {
        super.onPause();
    }

    @Override
    public void onResume() {
        p();
    }

    public void p() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        r();
    }

    public void r() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        f(isVisibleToUser);
    }

    public void f(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public Bundle g() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Context h() {
        return getContext();
    }

    public Activity i() {
        return getActivity();
    }

    public Resources j() {
        return getResources();
    }

    public o k() {
        return new o(getFragmentManager());
    }

    public o l() {
        return new o(getChildFragmentManager());
    }

    public boolean m() {
        return isAdded();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
