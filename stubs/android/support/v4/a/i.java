// Stand-in for the support library's Fragment (short name i): a platform android.app.Fragment
// whose lifecycle calls run the short-named hooks that the app's fragments override.
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends android.app.Fragment {
    /** The arguments, however they were set. */
    public Bundle p;
    /** The fragment's view, set before a(View, Bundle) runs. */
    public View Q;

    /** Creates the view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Created. */
    public void a(Bundle savedInstanceState) {
    }

    /** View created. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Attached. */
    public void a(Activity activity) {
    }

    /** Detached. */
    public void a() {
    }

    /** Started. */
    public void c() {
    }

    /** Resumed. */
    public void p() {
    }

    /** Stopped. */
    public void d() {
    }

    /** Destroyed. */
    public void q() {
    }

    /** Saving state. */
    public void g(Bundle outState) {
    }

    public final AppCompatActivity h() {
        return (AppCompatActivity) getActivity();
    }

    public final Context g() {
        return getActivity();
    }

    /** The manager that holds this fragment. */
    public final n j() {
        return new n(getFragmentManager());
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void e(Bundle args) {
        setArguments(args);
    }

    @Override public void setArguments(Bundle args) {
        super.setArguments(args);
        p = args;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = getArguments();
        a(savedInstanceState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Q = view;
        a(view, savedInstanceState);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override public void onDetach() {
        super.onDetach();
        a();
    }

    @Override public void onStart() {
        super.onStart();
        c();
    }

    @Override public void onResume() {
        super.onResume();
        p();
    }

    @Override public void onStop() {
        super.onStop();
        d();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        q();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        g(outState);
    }
}
