package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.google.android.material.motion.MaterialBackHandler;

import java.util.Objects;

/**
 * {@link android.window.OnBackInvokedCallback} 등록과 해제를 관리합니다.
 * 1. {@link #unregisterCallback(View)} 는 등록된 콜백을 제거합니다.
 * 2. {@link #registerCallback(BackAction, View, boolean)} 는 콜백이 없을 때
 *   view 의 {@link OnBackInvokedDispatcher} 를 찾아 콜백을 등록합니다.
 * 3. {@link #createCallback(BackAction)} 은 새롭게 {@link OnBackInvokedCallback} 객체를 생성합니다.
 */
public class BackCallbackHelper {

    //등록된 콜백, 등록되지 않았으면 null 입니다.
    public OnBackInvokedCallback callback;

    public BackCallbackHelper() {
    }

    /**
     * {@link OnBackInvokedCallback} 을 생성하는 함수입니다.
     *
     * @param closeAction 뒤로가기 버튼 액션
     * @return 뒤로가기 버튼 액션용 새 {@link OnBackInvokedCallback} 객체
     */
    public OnBackInvokedCallback createCallback(MaterialBackHandler closeAction) {
        // closeAction must be non-null, otherwise requireNonNull throws NullPointerException
        // before any wrapper is built.
        return new BackCallbackWrapper(
                1,
                Objects.requireNonNull(closeAction)
        );
    }

    /**
     * 콜백이 아직 없을 때만 새 콜백을 만들어 등록합니다.
     * dispatcher 를 찾지 못하면 아무것도 하지 않습니다.
     *
     * @param closeAction 뒤로가기 버튼 액션
     * @param view        view 객체
     * @param registered  true 면 우선순위 1000000, false 면 0 으로 등록합니다
     */
    public void registerCallback(MaterialBackHandler closeAction,
                                    View view,
                                    boolean registered) {
        // A non-null callback means one is already registered, so repeated calls never register a
        // second one.
        if (this.callback == null) {
            var dispatcher = view.findOnBackInvokedDispatcher();
            // Nothing is stored when no dispatcher is found, so a later call can still register.
            if (dispatcher == null) return;

            // 1_000_000 and 0 match the platform's PRIORITY_OVERLAY and PRIORITY_DEFAULT.
            int priority = (registered) ? 1_000_000 : 0;
            this.callback = createCallback(closeAction);

            dispatcher.registerOnBackInvokedCallback(priority, this.callback);
        }
    }

    /**
     * {@link OnBackInvokedDispatcher#unregisterOnBackInvokedCallback(OnBackInvokedCallback)} 를 활용해
     * 뒤로가기 버튼에 대한 콜백 제거를 위한 래퍼 함수입니다.
     *
     * @param view {@link OnBackInvokedDispatcher} 를 위한 view 객체
     */
    public void unregisterCallback(View view) {
        if (this.callback != null) {
            var dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher == null)
                return;
            dispatcher.unregisterOnBackInvokedCallback(this.callback);
            // The reference is cleared only after a successful unregister. Without a dispatcher it
            // stays set, so a later call can retry.
            this.callback = null;
        }
    }

}
