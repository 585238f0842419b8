/*
 * Shows one of four states for a content view: loading, empty, error or the content itself. On the
 * first state change it inflates any missing state views, stacks them centred in a full-size
 * RelativeLayout and adds that layout to the content view's parent, once. Each later change only
 * switches visibility and the overlay's click listener. Messages, drawables and custom state views
 * are read only while the views are being built, so set them before the first show or setEmptyType
 * call.
 */
package com.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.app.frame.R;

/**
 * Not a View itself; it wraps an existing content view and controls a sibling overlay placed next
 * to it in the same parent.
 */
public class UIEmptyLayoutView {

	public static final int TYPE_EMPTY = 1;

	public static final int TYPE_LOADING = 2;

	public static final int TYPE_ERROR = 3;

	public static final int TYPE_CONTENT = 4;

	/**
	 * Starts as TYPE_LOADING, but nothing is shown until changeEmptyType runs through setEmptyType
	 * or a show method.
	 */
	private int mEmptyType = TYPE_LOADING;

	private LayoutInflater mInflater;

	/**
	 * Set once the overlay has been built and attached, so later state changes never add the views
	 * to a parent a second time.
	 */
	private boolean mViewsAdded;

	/**
	 * These texts are copied into the default layouts only when setDefaultValues inflates them, so
	 * changing them afterwards has no visible effect.
	 */
	private String mErrorMessage = "点击屏幕，重新加载";
	private String mEmptyMessage = "点击屏幕，重新加载";
	private String mLoadingMessage = "载入中，请稍后！";

	/**
	 * Resource ids for the icon drawn above the message text, read at the same time as the
	 * messages.
	 */
	private int emptyDrawableId = R.drawable.ic_empty;
	private int errorDrawableId = R.drawable.ic_error;

	private Context mContext;

	private OnClickListener mEmptyButtonClickListener;
	private OnClickListener mErrorButtonClickListener;

	private View contentView;
	private View emptyView;
	private View loadingView;
	private View errorView;

	private TextView mEmptyMessageView;
	private TextView loadingMessageView;
	private TextView errorMessageView;

	/**
	 * The overlay holding the empty, loading and error views, all centred on top of one another
	 * with only one visible at a time.
	 */
	private RelativeLayout rlayViewLayout;

	public UIEmptyLayoutView(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public UIEmptyLayoutView(Context context, View contentView) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = contentView;
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public int getEmptyType() {
		return mEmptyType;
	}

	/**
	 * The new state is applied at once; a value outside 1 to 4 still builds the overlay but falls
	 * to the empty default branch, so visibility stays unchanged.
	 */
	public void setEmptyType(int emptyType) {
		this.mEmptyType = emptyType;
		changeEmptyType();
	}

	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.mEmptyMessage = emptyMessage;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.mLoadingMessage = loadingMessage;
	}

	public OnClickListener getEmptyButtonClickListener() {
		return mEmptyButtonClickListener;
	}

	public void setEmptyButtonClickListener(
			OnClickListener emptyButtonClickListener) {
		this.mEmptyButtonClickListener = emptyButtonClickListener;
	}

	public OnClickListener getErrorButtonClickListener() {
		return mErrorButtonClickListener;
	}

	public void setErrorButtonClickListener(OnClickListener errorButtonClickListener) {
		this.mErrorButtonClickListener = errorButtonClickListener;
	}

	/**
	 * Gets the views ready, builds the overlay on the first call, then sets visibility and the
	 * click target for the current mEmptyType.
	 */
	private void changeEmptyType() {
		setDefaultValues();
		// Each state view that is not null is added with WRAP_CONTENT size and centring rules, so
		// a custom view keeps its own size in the middle of the overlay.
		if (!mViewsAdded) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			rlayViewLayout = new RelativeLayout(mContext);
			rlayViewLayout.setLayoutParams(lp);
			LayoutParams params;
			if (emptyView != null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				rlayViewLayout.addView(emptyView, params);
			}
			if (loadingView != null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				rlayViewLayout.addView(loadingView, params);
			}
			if (errorView != null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				rlayViewLayout.addView(errorView, params);
			}
			mViewsAdded = true;

			// Precondition for the first call: contentView must already be attached to a
			// ViewGroup, because the overlay is added to that same parent as its last child.
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.addView(rlayViewLayout);
		}
		// In the empty, loading and error branches the content is GONE and the overlay VISIBLE;
		// only TYPE_CONTENT reverses this and hides the overlay.
		if (contentView != null) {
			switch (mEmptyType) {
				case TYPE_EMPTY:
					contentView.setVisibility(View.GONE);
					if (emptyView != null)
					emptyView.setVisibility(View.VISIBLE);
					if (errorView != null)
						errorView.setVisibility(View.GONE);
					if (loadingView != null)
						loadingView.setVisibility(View.GONE);
					if (rlayViewLayout != null) {
						rlayViewLayout.setVisibility(View.VISIBLE);
						// The whole overlay takes the tap, so a tap anywhere on the empty screen
						// calls mEmptyButtonClickListener; loading and content clear the listener.
						rlayViewLayout.setOnClickListener(mEmptyButtonClickListener);
					}
					break;
				case TYPE_LOADING:
					contentView.setVisibility(View.GONE);
					if (emptyView != null)
						emptyView.setVisibility(View.GONE);
					if (errorView != null)
						errorView.setVisibility(View.GONE);
					if (loadingView != null)
						loadingView.setVisibility(View.VISIBLE);
					if (rlayViewLayout != null) {
						rlayViewLayout.setVisibility(View.VISIBLE);
						rlayViewLayout.setOnClickListener(null);
					}
					break;
				case TYPE_ERROR:
					contentView.setVisibility(View.GONE);
					if (emptyView != null)
						emptyView.setVisibility(View.GONE);
					if (errorView != null)
						errorView.setVisibility(View.VISIBLE);
					if (loadingView != null)
						loadingView.setVisibility(View.GONE);
					if (rlayViewLayout != null) {
						rlayViewLayout.setVisibility(View.VISIBLE);
						rlayViewLayout.setOnClickListener(mErrorButtonClickListener);
					}
					break;
				case TYPE_CONTENT:
					contentView.setVisibility(View.VISIBLE);
					if (emptyView != null)
					emptyView.setVisibility(View.GONE);
					if (errorView != null)
						errorView.setVisibility(View.GONE);
					if (loadingView != null)
						loadingView.setVisibility(View.GONE);
					if (rlayViewLayout != null) {
						rlayViewLayout.setVisibility(View.GONE);
						rlayViewLayout.setOnClickListener(null);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Inflates the default layout only for state views that are still null, so a view given
	 * earlier through a setter is left as it is and gets no message or icon.
	 */
	private void setDefaultValues() {
		if (emptyView == null) {
			emptyView = (ViewGroup) mInflater.inflate(R.layout.view_empty, null);
			mEmptyMessageView = (TextView) emptyView.findViewById(R.id.textViewMessage);
			mEmptyMessageView.setText(mEmptyMessage);
			Drawable drawable = mEmptyMessageView.getContext().getResources()
					.getDrawable(emptyDrawableId);
			// The icon goes in the top compound slot, which places it above the message text of
			// the same TextView.
			mEmptyMessageView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
		if (loadingView == null) {
			loadingView = (ViewGroup) mInflater.inflate(R.layout.view_loading, null);
			loadingMessageView = (TextView) loadingView.findViewById(R.id.textViewMessage);
			loadingMessageView.setText(mLoadingMessage);
		}
		if (errorView == null) {
			errorView = (ViewGroup) mInflater.inflate(R.layout.view_error, null);
			errorMessageView = (TextView) errorView.findViewById(R.id.textViewMessage);
			errorMessageView.setText(mErrorMessage);
			Drawable drawable = errorMessageView.getContext().getResources()
					.getDrawable(errorDrawableId);
			errorMessageView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
	}

	/**
	 * The four show methods are shortcuts that set mEmptyType and apply it, the same as calling
	 * setEmptyType with the matching constant.
	 */
	public void showEmpty() {
		mEmptyType = TYPE_EMPTY;
		changeEmptyType();
	}

	public void showLoading() {
		mEmptyType = TYPE_LOADING;
		changeEmptyType();
	}

	public void showError() {
		mEmptyType = TYPE_ERROR;
		changeEmptyType();
	}

	public void showContent() {
		mEmptyType = TYPE_CONTENT;
		changeEmptyType();
	}

	/**
	 * Takes effect only if the default empty view has not been inflated yet, which means before
	 * the first state change.
	 */
	public void setEmptyDrawableId(int emptyDrawableId) {
		this.emptyDrawableId = emptyDrawableId;
	}

	public void setErrorDrawableId(int errorDrawableId) {
		this.errorDrawableId = errorDrawableId;
	}

	/**
	 * A view set after the overlay has been built is never added to it, because the adding step
	 * runs only while mViewsAdded is false.
	 */
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setErrorView(View errorView) {
		this.errorView = errorView;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}
	/**
	 * The layout is inflated with no parent, so its root layout params are replaced by the centred
	 * params added in changeEmptyType.
	 */
	public void setEmptyView(int emptyViewId) {
		this.emptyView = mInflater.inflate(emptyViewId, null);
	}

	public void setErrorView(int errorViewId) {
		this.errorView =  mInflater.inflate(errorViewId, null);
	}

	public void setLoadingView(int loadingViewId) {
		this.loadingView =  mInflater.inflate(loadingViewId,null);
	}


}
