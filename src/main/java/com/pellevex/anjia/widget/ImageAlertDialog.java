/*
 * Builds a modal dialog from the null_alertdialog layout with an image title, an optional message
 * and up to two buttons, in a chained builder style. builder() must run first, because it inflates
 * the views and creates the Dialog that every setter writes to. The setters only fill views and
 * record flags, and show() then calls setLayout() to decide what is visible before displaying. The
 * class is its own dismiss listener, so an OnShowingListener, which must be set before show(),
 * hears true when the dialog is shown and false when it is dismissed.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class ImageAlertDialog implements DialogInterface.OnDismissListener
{
	private Context context;
	private Dialog dialog;
	private RelativeLayout lLayout_bg;
	private ImageView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line ;
	private Display display;
	/**
	 * These flags are set by the matching setters and read only in setLayout(), so setters called
	 * after show() change text but not visibility.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	private OnShowingListener onShowingListener;

	public ImageAlertDialog(Context context)
	{
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ImageAlertDialog builder()
	{
		View view = LayoutInflater.from(context).inflate(
				R.layout.null_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (ImageView) view.findViewById(R.id.txt_title);
		
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		// Message, both buttons and the divider start hidden; setLayout() reveals only the ones
		// the caller configured.
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Routing dismissal here means button clicks, back key and cancel all end in onDismiss().
		// The background is then forced to 75% of the display width, e.g. 810 px on a 1080 px wide
		// screen, with height following content.
		dialog.setOnDismissListener(this);
		
		// 调整dialog背景大小
				lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
						.getWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public ImageAlertDialog setTitle(int resId)
	{
		showTitle = true;
		txt_title.setImageResource(resId);
		return this;
	}

	public ImageAlertDialog setMsg(String msg)
	{
		showMsg = true;
		// An empty string falls back to a fixed placeholder text; any other value, null included,
		// goes to setText unchanged.
		if ("".equals(msg))
		{
			txt_msg.setText("内容");
		} else
		{
			txt_msg.setText(msg);
		}
		return this;
	}

	public ImageAlertDialog setCancelable(boolean cancel)
	{
		dialog.setCancelable(cancel);
		return this;
	}

	public ImageAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener)
	{
		showPosBtn = true;
		if ("".equals(text))
		{
			btn_pos.setText("确定");
		} else
		{
			btn_pos.setText(text);
		}
		// The wrapper runs the caller's listener first and dismisses afterwards, so the listener
		// still sees the dialog open but cannot keep it open.
		btn_pos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public ImageAlertDialog setNegativeButton(String text, 
			final View.OnClickListener listener)
	{
		showNegBtn = true;
		if ("".equals(text))
		{
			btn_neg.setText("取消");
		} else
		{
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout()
	{
		// With neither title nor message set, the title image is shown anyway so the dialog body
		// is never empty.
		if (!showTitle && !showMsg)
		{
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle)
		{
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg)
		{
			txt_msg.setVisibility(View.VISIBLE);
		}

		// With no button configured, a lone positive button with a default label is shown whose
		// click only dismisses.
		if (!showPosBtn && !showNegBtn)
		{
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{					
					dialog.dismiss();
				}
			});
		}

		// Two buttons get left and right backgrounds plus the divider between them; a single
		// button gets the full-width selector instead.
		if (showPosBtn && showNegBtn)
		{
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn)
		{
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn)
		{
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show()
	{
		// setLayout() has to run before dialog.show() so visibility reflects every setter called
		// up to now.
		setLayout();
		dialog.show();
		onShowingListener.isShowing(true);
	}
	
	public interface OnShowingListener{
		public void isShowing(boolean isShowing);
	}
	
	public void setOnShowingListener(OnShowingListener onShowingListener){
		this.onShowingListener = onShowingListener;
	}

	/**
	 * Reports false for every dismissal, including the automatic one in the button wrappers.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		onShowingListener.isShowing(false);
	}
}
