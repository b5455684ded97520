/*
 * One accessibility delegate for several Material and AndroidX widgets, chosen by type: 0 for a
 * checkable image button, 1 for a drawer layout, 2 for a button toggle group, 3 for a calendar,
 * and any other value for a navigation menu item. Each case first lets the original platform
 * delegate fill the node info or event, then adjusts it for its owner (checked state, class name,
 * collection position, click label or role description). For type 1, dispatch and send requests
 * also go straight to the original delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.brilaria.taeoasset.R;

import java.util.WeakHashMap;

public final class ViewAccessibilityDelegate extends AccessibilityDelegateBase {
	public final int type;
	/**
	 * Cast in each method to the widget class for the current type, so type and owner must agree
	 * or a ClassCastException follows.
	 */
	public final Object owner;

	public ViewAccessibilityDelegate(DrawerLayout drawerLayout) {
		super();
		this.type = 1;
		this.owner = drawerLayout;
		// The Rect is created and not stored.
		new Rect();
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
		View.AccessibilityDelegate originalDelegate = this.originalDelegate;
		switch (this.type) {
			case 0: {
				// The original delegate fills the unwrapped node first, so the values set below
				// override its defaults.
				AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.unwrap();
				originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
				CheckableImageButton button = (CheckableImageButton) this.owner;
				accessibilityNodeInfo.setCheckable(button.isCheckable());
				accessibilityNodeInfo.setChecked(button.isChecked());
				return;
			}
			case 1: {
				AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.unwrap();
				originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
				nodeInfo.setClassName("androidx.drawerlayout.widget.DrawerLayout");
				// The drawer container itself is neither focusable nor focused, and both focus
				// actions are removed from it.
				accessibilityNodeInfo.setFocusable(false);
				accessibilityNodeInfo.setFocused(false);
				accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
				accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);
				return;
			}
			case 2: {
				originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.unwrap());
				MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.owner;
				int buttonIndex;
				if (view instanceof MaterialButton) {
					buttonIndex = 0;
					// buttonIndex counts the visible MaterialButton children before the view (8 is
					// View.GONE). For example, with children A, B (gone) and C, the view C gets
					// column 1.
					for (int childIndex = 0; childIndex < materialButtonToggleGroup.getChildCount(); childIndex++) {
						if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
							// obtain takes row index 0, row span 1, the column, column span 1, not
							// a heading, and the button's checked state as selected.
							nodeInfo.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, buttonIndex, 1, false, ((MaterialButton) view).isChecked()));
							return;
						}
						if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != 8) {
							buttonIndex++;
						}
					}
				}
				// Reached when the view is not a child of the group or not a MaterialButton; the
				// column is then -1.
				buttonIndex = -1;
				nodeInfo.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, buttonIndex, 1, false, ((MaterialButton) view).isChecked()));
				return;
			}
			case 3: {
				originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.unwrap());
				MaterialCalendar calendarFragment = (MaterialCalendar) this.owner;
				String string;
				// The click label names what a click will switch to: while the day grid is visible
				// it switches to year selection, and otherwise to day selection.
				if (calendarFragment.requireView().findViewById(R.id.mtrl_calendar_day_selector_frame).getVisibility() == View.VISIBLE) {
					string = calendarFragment.getString(R.string.mtrl_picker_toggle_to_year_selection);
				} else {
					string = calendarFragment.getString(R.string.mtrl_picker_toggle_to_day_selection);
				}
				nodeInfo.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, string));
				return;
			}
			default: {
				AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.unwrap();
				originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
				NavigationMenuItemView itemView = (NavigationMenuItemView) this.owner;
				accessibilityNodeInfo.setCheckable(itemView.getItemData().isCheckable());
				String string = itemView.getResources().getString(R.string.item_view_role_description);
				Bundle extras = accessibilityNodeInfo.getExtras();
				// The role description is passed through the node's extras under this key, not
				// through a dedicated setter.
				extras.putCharSequence("AccessibilityNodeInfo.roleDescription", string);
				return;
			}
		}
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
		switch (this.type) {
			case 1: {
				DrawerLayout drawerLayout = (DrawerLayout) this.owner;
				// Event type 32 is a window-state change. It is consumed by returning true without
				// text being added. The drawer and its gravity are looked up, but their results
				// are not used.
				if (accessibilityEvent.getEventType() == 32) {
					accessibilityEvent.getText();
					View drawerView = DrawerViews.findVisibleDrawer(drawerLayout);
					if (drawerView != null) {
						int i = DrawerViews.getDrawerViewAbsoluteGravity(drawerLayout, drawerView);
						Gravity.getAbsoluteGravity(i, drawerLayout.getLayoutDirection());
					}
					return true;
				}
				return this.originalDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
			}
			default:
				return super.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
		}
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
		switch (this.type) {
			case 1: {
				return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
			}
			default:
				return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
		switch (this.type) {
			case 0:
				super.onPopulateAccessibilityEvent(view, accessibilityEvent);
				// The event carries the button's own checked state, set after the base class has
				// filled the event.
				accessibilityEvent.setChecked(((CheckableImageButton) this.owner).isChecked());
				return;
			case 1:
				super.onPopulateAccessibilityEvent(view, accessibilityEvent);
				accessibilityEvent.setClassName("androidx.drawerlayout.widget.DrawerLayout");
				return;
			default:
				super.onPopulateAccessibilityEvent(view, accessibilityEvent);
				return;
		}
	}

	public ViewAccessibilityDelegate(int type, Object owner) {
		super();
		this.type = type;
		this.owner = owner;
	}
}
