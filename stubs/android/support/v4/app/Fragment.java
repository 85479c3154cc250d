/*
 * 替身：Android 支持库 android.support.v4.app.Fragment（Maven 仓库不提供 28.x 的支持库）。
 * 薄薄包在平台 android.app.Fragment 之上：真正的添加、显示、隐藏、移除和 startActivityForResult
 * 都由平台的 Host 完成，Host 把生命周期和结果转给这个 Fragment。
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host();

    public Fragment() {
        host.owner = this;
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public final FragmentManager getChildFragmentManager() {
        // Wraps the child manager in a new object on each call, while the support library keeps
        // one child manager per fragment.
        return new FragmentManager(host.getChildFragmentManager());
    }

    public final Fragment getParentFragment() {
        return FragmentManager.owner(host.getParentFragment());
    }

    public View getView() {
        return host.getView();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Activity activity) {
    }

    /**
     * These callbacks are empty and nothing checks that overrides call super; the support library
     * throws SuperNotCalledException when an override skips super.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    /** 平台上真正被添加的 Fragment，把回调转给 owner */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            owner.onAttach(activity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            owner.onLowMemory();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }
    }
}
