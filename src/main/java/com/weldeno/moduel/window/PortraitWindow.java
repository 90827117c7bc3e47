/*
 * Shows a bottom-anchored, full-width dialog with a profile header (avatar, nickname, VIP badge
 * and experience bar), shortcut buttons, a horizontal tab strip and a web area that loads the
 * chosen link. open() fetches a WindowLoader over HTTP and hands it to showWindow(), which builds
 * and shows the dialog. onCreate() inflates and sizes the views, binds the data and wires the
 * click handlers. Shortcut and tab clicks reach handleTabSwitch(), which loads a URL only after
 * the delayed first load in onStart() has set initialLoaded. The header skin is stored in
 * PluginPrefs under "skin" and "skin_last_set_p" and applied on the first show(); a remote skin
 * image is fetched with Glide and set as the header background.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.ContextHolder;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.click.ClickReporter;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.msg.MsgCount;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.ViewUtil;

/**
 * Fields such as data, dataList, currentIndex, startUrl, context, activityRef and the red-dot
 * views are not declared here and come from BaseWindow.
 */
public class PortraitWindow extends BaseWindow {

	private static final String TAG = "PortraitWindow";

	View contentView;

	View topLayout;
	View webView;

	/**
	 * Guards applySkin() so the skin is applied only on the first show() call, not on every later
	 * show().
	 */
	boolean shown;
	/**
	 * Set only by the delayed first-load task in onStart(); while false, handleTabSwitch() ignores
	 * every tab and shortcut click.
	 */
	boolean initialLoaded;
	/**
	 * Header height in pixels from adjustTopHeight(), which adjustWebHeight() subtracts, so the
	 * header must be sized first.
	 */
	int topHeight;

	ProgressBar progressBar;
	View progressDot;

	ImageView iconImage;
	View vipImage;
	TextView nameText;
	TextView vipValueText;
	ProgressBar vipProgress;

	View themeView;
	View moreButton;
	View moreBg;
	TextView moreText;
	HorizontalListView listView;
	WindowTabAdapter adapter;

	View messageView;

	View moneyView;
	View kefuView;

	/**
	 * Read once at construction; when true, the customer-service button becomes a live-entry
	 * button, its red dot stays hidden and the more button never turns into a settings button in
	 * bindData().
	 */
	boolean isLive = LiveManager.getInstance().isLiveIconEnabled();

	public PortraitWindow(@NonNull Activity context, WindowLoader model, String extra) {
		super(context, StyleRes.get("dialog_bottom_full"), model, extra);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger2.info(TAG, "onCreate");

		// Touching outside the dialog or pressing back both dismiss it.
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);

		// initViews() creates contentView, so it must run before setContentView; the -1 passed to
		// setLayout is MATCH_PARENT, so the dialog spans the full width and wraps its height.
		initViews();
		window.setContentView(contentView);

		window.setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		registerUserListener();
	}


	/**
	 * When the callback fires, re-reads the phone-binding and real-name flags from the session;
	 * once both are satisfied, by data or session, the more button loses its label and red dot and
	 * opens the settings link instead of the menu.
	 */
	private void registerUserListener() {
		Callback2 listener = new Callback2() {
			@Override
			public void onResult(Object result) {
				boolean isPhone = SessionManager.getInstance().getBooleanProperty("is_bound_phone");
				boolean isReal = SessionManager.getInstance().getLoginAuthData().authenticated;
				if ((data.isBindMobile || isPhone) && (data.isAuthRealname || isReal)) {
					moreText.setText("");
					moreRedDot.setVisibility(View.GONE);
					moreBg.setBackgroundResource(DrawableRes.get("ch_window_set_p"));
					moreButton.setOnClickListener(new SafeClickListener() {
						@Override
						public void onSafeClick(View v) {
							LoginTracker.reportErrorEvent(4);
							resetTabSelection(data.settingLink, "set");
						}
					});
				}
			}
		};
		// The same listener fills both slots, so either event runs the same refresh.
		CallbackManager.getInstance().setCallbacks(listener, listener);
	}

	@Override
	protected void onStart() {
		super.onStart();

		Logger2.info(TAG, "onStart");

		// The first page load waits 500 ms; because initialLoaded is set inside the runnable,
		// clicks before then do nothing, and once it has run, later onStart calls skip this block.
		if (!initialLoaded) {
			MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initialLoaded = true;
					loadUrl(startUrl);
				}
			}, 500);
			// Scrolls only for a preselected tab past index 1, 500 ms after the page load is
			// posted; for currentIndex 3 the strip scrolls to 2 × 160 dp.
			if (currentIndex > 1) {
				MainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger2.info(TAG, "listView.scrollTo", currentIndex - 1, listView.getFirstVisiblePosition());
						scrollListTo(currentIndex);
					}
				}, 1000);
			}
		}

	}

	@Override
	public void show() {
		super.show();

		Logger2.info(TAG, "show");

		if (!shown) {
			shown = true;
			applySkin();

		}
	}

	/**
	 * @return initialLoaded
	 */
	private boolean handleTabSwitch(String url, String title) {
		if (!initialLoaded) {
			return false;
		}

		setPageName(title);

		loadUrl(url);

		return true;
	}

	/**
	 * Sizes the header to a 423:750 ratio of the screen width; a 1080 px wide screen gives 1080 ×
	 * 423 / 750 = 609.12, truncated to 609 px.
	 */
	private void adjustTopHeight() {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		ViewGroup.LayoutParams lp = topLayout.getLayoutParams();

		topHeight = (int) (dm.widthPixels * 423f / 750);
		lp.height = topHeight;
		topLayout.setLayoutParams(lp);
	}

	/**
	 * Web height is 85% of screen height minus the header, falling back to 90% and then the full
	 * height when the result is not positive; a 1920 px screen with a 609 px header gives 1632 −
	 * 609 = 1023 px.
	 */
	private void adjustWebHeight() {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		int dialogHeight = (int) (dm.heightPixels * 0.85f) - topHeight;
		if (dialogHeight <= 0) {
			dialogHeight = (int) (dm.heightPixels * 0.9f) - topHeight;
		}
		if (dialogHeight <= 0) {
			dialogHeight = dm.heightPixels - topHeight;
		}

		ViewGroup.LayoutParams lp = webView.getLayoutParams();
		ViewGroup.MarginLayoutParams mlp = null;
		lp.height = dialogHeight;
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			mlp = (ViewGroup.MarginLayoutParams) lp;
			// Pulls the web area up over the header by however much the header exceeds 181 dp,
			// clamped at zero; with 181 dp at 543 px, a 609 px header gives a top margin of −66
			// px.
			int origin = topHeight - ViewUtil.dpToPx(context, 181);
			mlp.setMargins(0, -(origin < 0 ? 0 : origin), 0, 0);
		}
		webView.setLayoutParams(lp);
	}

	/**
	 * Inflates the layout, shows each red dot whose MsgCount value is 1, sizes header then web
	 * area, wires the click handlers and finally calls bindData().
	 */
	private void initViews() {

		Logger2.info(TAG, "contentView inflate start");
		contentView = View.inflate(context, LayoutRes.get("ch_dialog_window_p"), null);
		Logger2.info(TAG, "contentView inflate end");

		final MsgCount msgCount = SessionManager.getInstance().getSettings();
		messageRedDot = contentView.findViewById(IdRes.getId("message_red"));
		if (msgCount.msgDot == 1) {
			messageRedDot.setVisibility(View.VISIBLE);
		}
		moneyRedDot = contentView.findViewById(IdRes.getId("money_red"));
		if (msgCount.moneyDot == 1) {
			moneyRedDot.setVisibility(View.VISIBLE);
		}
		kfRedDot = contentView.findViewById(IdRes.getId("kf_red"));
		// The customer-service dot is shown only outside live mode, since that button then opens
		// live instead.
		if (!isLive && msgCount.kfDot == 1) {
			kfRedDot.setVisibility(View.VISIBLE);
		}
		View kfIcon = contentView.findViewById(IdRes.getId("kf_icon"));
		TextView kfText = (TextView) contentView.findViewById(IdRes.getId("kf_text"));
		if (isLive) {
			kfIcon.setBackgroundResource(DrawableRes.get("ch_window_live_p"));
			kfText.setText("");
		}

		moreRedDot = contentView.findViewById(IdRes.getId("more_red"));

		topLayout = contentView.findViewById(IdRes.getId("layout_top"));
		adjustTopHeight();

		webView = contentView.findViewById(IdRes.getId("window_web"));
		adjustWebHeight();

		nameText = (TextView) contentView.findViewById(IdRes.getId("tv_name"));
		iconImage = (ImageView) contentView.findViewById(IdRes.getId("icon_image"));
		vipImage = contentView.findViewById(IdRes.getId("vip_image"));
		vipValueText = (TextView) contentView.findViewById(IdRes.getId("tv_vip_value"));
		vipProgress = (ProgressBar) contentView.findViewById(IdRes.getId(""));
		messageView = contentView.findViewById(IdRes.getId("message"));

		moneyView = contentView.findViewById(IdRes.getId("money"));
		kefuView = contentView.findViewById(IdRes.getId(""));
		themeView = contentView.findViewById(IdRes.getId("theme"));
		moreButton = contentView.findViewById(IdRes.getId("more"));
		moreBg = contentView.findViewById(IdRes.getId("more_bg"));
		moreText = (TextView) contentView.findViewById(IdRes.getId("tv_more"));

		listView = (HorizontalListView) contentView.findViewById(IdRes.getId("listview"));

		progressBar = (ProgressBar) contentView.findViewById(IdRes.getId("ch_float_web_dot_progress2"));
		progressDot = contentView.findViewById(IdRes.getId("ch_float_web_dot_progress"));

		// Every shortcut goes through resetTabSelection(), which clears the tab highlight before
		// loading its link in the shared web area.
		iconImage.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				LoginTracker.reportErrorEvent(6);
				resetTabSelection(data.avatarLink, "avatar");
			}
		});

		vipImage.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				resetTabSelection(data.vipLink, "vip");
			}
		});

		messageView.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				LoginTracker.reportErrorEvent(1);
				resetTabSelection(data.messageLink, "msg");
			}
		});
		moneyView.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				LoginTracker.reportErrorEvent(2);
				// A dot value of 1 is unseen; the first click hides it, stores 2 in the MsgCount
				// instance captured above and reports once, so later clicks skip the report.
				if (msgCount.moneyDot == 1) {
					moneyRedDot.setVisibility(View.GONE);
					msgCount.moneyDot = 2;
					ClickReporter.reportRedDot("");
				}
				resetTabSelection(data.walletLink, "money");
			}
		});
		kefuView.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				// In live mode the dialog closes and live starts with code 2; otherwise the dot is
				// cleared like the money dot and the customer-service link loads.
				if (isLive) {
					LoginTracker.reportErrorEvent(10);
					dismiss();
					LiveManager.getInstance().startLive(context, 2);
				} else {
					LoginTracker.reportErrorEvent(3);
					if (msgCount.kfDot == 1) {
						kfRedDot.setVisibility(View.GONE);
						msgCount.kfDot = 2;
						ClickReporter.reportRedDot("");
					}
					String url = "http://gm.example/function/getCustomer.do?gameId=" + SdkSession.getInstance().getAppId() + "&os=Android";
					resetTabSelection(data.kefuLink, "");
				}
			}
		});


		// Opens the skin picker, not a tab.
		themeView.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				LoginTracker.reportErrorEvent(5);
				showMoreMenu();
			}
		});

		// The experience text and the progress bar both open the same exLink page.
		vipValueText.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				resetTabSelection(data.exLink, "vip_value");
			}
		});
		vipProgress.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				resetTabSelection(data.exLink, "vip_value");
			}
		});
		nameText.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				resetTabSelection(data.avatarLink, "avatar");
			}
		});

		contentView.findViewById(IdRes.getId("closeView")).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				dismiss();
			}
		});

		bindData();
	}

	/**
	 * 玩家自己设置的皮肤默认取玩家自己设置的皮肤，如果后台设置有新皮肤则使用后台功能
	 * 如果关闭了新皮肤的功能则使用默认皮肤
	 */
	private void applySkin() {
		int skin = PluginPrefs.getInt(context, "skin", 0);
		if (skin == 3) {
			if (!data.isReady()) {
				PluginPrefs.putInt(context, "skin", 0);
				skin = 0;
			} else {
				PluginPrefs.putInt(context, "skin_last_set_p", 0);
				loadSkinBackground();
			}
		} else {
			int last = PluginPrefs.getInt(context, "skin_last_set_p", 0);
			if (data.isReady() && last == 1) {
				PluginPrefs.putInt(context, "skin", 3);
				PluginPrefs.putInt(context, "skin_last_set_p", 0);
				loadSkinBackground();
				return;
			}
		}
		if (skin == 0) {
			topLayout.setBackgroundResource(DrawableRes.get("ch_skin_green_bg_p"));
		}
		if (skin == 1) {
			topLayout.setBackgroundResource(DrawableRes.get("ch_skin_black_bg_p"));
		}
		if (skin == 2) {
			topLayout.setBackgroundResource(DrawableRes.get(""));
		}
	}

	/**
	 * Uses the application context so the Glide request follows the application's lifecycle;
	 * preload() only caches the image, so the listener applies it. On success skin 3 is saved even
	 * if the dialog has closed, but the background is set only while it is showing. Returning
	 * false leaves Glide's default handling in place.
	 */
	final void loadSkinBackground() {
		Context appContext = ContextHolder.getContext();
		Glide.with(appContext)
			.load(data.portraitUrl)
			.listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					Logger2.error(e, TAG, "load skin onException", model);
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					Logger2.debug(TAG, "load skin onResourceReady", resource);
					if (resource != null) {
						PluginPrefs.putInt(context, "skin", 3);
						if (!isShowing()) {
							Logger2.debug(TAG, "load skin Drawable success, dialog not showing");
							return false;
						}
						// setBackground exists from API 16; older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							topLayout.setBackground(resource);
						} else {
							topLayout.setBackgroundDrawable(resource);
						}
					}
					return false;
				}
			})
			.preload();
	}

	private void bindData() {
		Logger2.info(TAG, "setData start");

		nameText.setText(data.nickname);
		int id = DrawableRes.get("ch_default_avatar");
		Glide.with(context)
				.load(data.faceUrl)
				.placeholder(id)
				.error(id)
				.dontAnimate()
				.into(iconImage);

		// The bar shows experience as a percentage, e.g. 150 / 200 gives 75; a nextExp of 0 gives
		// Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		vipValueText.setText("" + data.vipExp + "/" + data.nextExp);
		float p = data.vipExp * 100f / data.nextExp;
		vipProgress.setProgress((int) p);
		// The badge level is clamped to 0..12: below 1 uses ch_vip_0, above 11 uses ch_vip_12, and
		// level 5 uses ch_vip_5.
		if (data.vipLevel < 1) {
			vipImage.setVisibility(View.VISIBLE);
			vipImage.setBackgroundResource(DrawableRes.get("ch_vip_0"));
		} else if (data.vipLevel > 11) {
			vipImage.setVisibility(View.VISIBLE);
			vipImage.setBackgroundResource(DrawableRes.get("ch_vip_12"));
		} else {
			vipImage.setVisibility(View.VISIBLE);
			vipImage.setBackgroundResource(DrawableRes.get("ch_vip_" + data.vipLevel));
		}

		boolean isPhone = SessionManager.getInstance().getBooleanProperty("is_bound_phone");
		boolean isReal = SessionManager.getInstance().getLoginAuthData().authenticated;
		// With both verifications done and live mode off, the more button opens settings directly;
		// otherwise it opens the settings menu, showing its red dot only while a verification is
		// still missing.
		if ((data.isBindMobile || isPhone) && (data.isAuthRealname || isReal) && !isLive) {
			moreText.setText("");
			moreBg.setBackgroundResource(DrawableRes.get("ch_window_set_p"));
			moreButton.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					LoginTracker.reportErrorEvent(4);
					resetTabSelection(data.settingLink, "set");
				}
			});
		} else {
			if ((data.isBindMobile || isPhone) && (data.isAuthRealname || isReal)) {
				moreRedDot.setVisibility(View.GONE);
			} else {
				moreRedDot.setVisibility(View.VISIBLE);
			}
			moreText.setText("");
			moreBg.setBackgroundResource(DrawableRes.get("ch_window_more_p"));
			moreButton.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					LoginTracker.reportErrorEvent(7);
					showSettingsMenu();
				}
			});
		}


		// The preselected tab counts as opened: its unseen dot is marked 2 and reported, and a
		// menu click is recorded, but only if currentIndex is a valid position.
		if (currentIndex != -1 && dataList.size() > currentIndex) {
			WindowItem item = dataList.get(currentIndex);
			if (item.redDot == 1) {
				item.redDot = 2;
				if ("".equals(item.id)) {
					ClickReporter.reportRedDot("");
				} else if ("".equals(item.id)) {
					ClickReporter.reportRedDot("");
				} else {
					ClickReporter.reportRedDot(item.title);
				}
			}
			StatReporter.reportMenuClick(item.title, item.id);
		}

		adapter = new WindowTabAdapter(context, dataList);
		adapter.setSelected(currentIndex);
		listView.bindAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A red dot of 1 is marked seen before anything else. Web-link and live items open
				// elsewhere and keep currentIndex unchanged; ordinary tabs ignore a repeat click
				// on the current tab and otherwise switch only when handleTabSwitch() succeeds.
				final WindowItem item = dataList.get(position);
				boolean markRead = false;
				if (item.redDot == 1) {
					item.redDot = 2;
					markRead = true;
					if ("".equals(item.id)) {
						ClickReporter.reportRedDot("");
					} else if ("".equals(item.id)) {
						ClickReporter.reportRedDot("");
					} else {
						ClickReporter.reportRedDot(item.title);
					}
				}

				if (item.isWebLink()) {
					if (markRead) {
						// Only the dot changed, so a refresh is needed just when one was cleared.
						adapter.notifyDataSetChanged();
					}
					com.weldeno.moduel.dialog.StatReporter.reportMenuClick(item.title, item.id);

					// When close is 1 the dialog is dismissed first and the page opens 500 ms
					// later; an openType of 1 is passed as 0 and any other value as 1.
					if (item.close == 1) {
						dismiss();
						MainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								WebActivity.start((Activity) activityRef.get(), item.link, item.openType == 1 ? 0 : 1, item.showTitle);
							}
						}, 500);
					} else {
						WebActivity.start((Activity) activityRef.get(), item.link, item.openType == 1 ? 0 : 1, item.showTitle);
					}

					return;
				} else if (item.isLiveItem()) {
					if (markRead) {
						adapter.notifyDataSetChanged();
					}
					com.weldeno.moduel.dialog.StatReporter.reportMenuClick(item.title, item.id);
					dismiss();
					MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveManager.getInstance().startLive(context, 3);
                        }
                    }, 500);
					return;
				}

				if (currentIndex == position) {
					return;
				}

				if (handleTabSwitch(item.link, item.title)) {
					com.weldeno.moduel.dialog.StatReporter.reportMenuClick(item.title, item.id);
					currentIndex = position;
					adapter.setSelected(currentIndex);
					scrollListTo(currentIndex);
				} else if (markRead) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		Logger2.info(TAG, "setData end");
	}

	/**
	 * Scrolls to (pos − 1) × 160 dp, so position 3 scrolls 320 dp and position 0 gives a negative
	 * offset; any exception is only logged.
	 */
	private void scrollListTo(int pos) {
		// 居中显示
		try {
			listView.scrollToX((pos - 1) * ViewUtil.dpToPx(context, 160));
		} catch (Exception e) {
			Logger2.error(e, TAG);
		}
	}

	/**
	 * An index of −1 means no tab is highlighted; the null check covers calls made before
	 * bindData() creates the adapter, and the selection is cleared even when handleTabSwitch()
	 * refuses to load.
	 */
	final void resetTabSelection(String url, String title) {
		currentIndex = -1;
		if (adapter != null) {
			adapter.setSelected(currentIndex);
		}
		handleTabSwitch(url, title);
	}

	/**
	 * Shows the loading dot while the page loads and hides both the dot and the bar when progress
	 * reaches 100.
	 */
	@Override
	protected void onProgressChanged(int progress, String url) {
		if (!progressDot.isShown()) {
			progressDot.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(progress);
		progressBar.isShown();
		if (progress == 100) {
			progressDot.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The skin picker's callback reloads the remote skin image into the header.
	 */
	final void showMoreMenu() {
		SkinSelectDialogPortrait m = new SkinSelectDialogPortrait(context, themeView, topLayout, data);
		m.setCallback(new Runnable() {
			@Override
			public void run() {
				loadSkinBackground();
			}
		});
		m.show();
	}

	/**
	 * 立即设置
	 */
	final void showSettingsMenu() {
		boolean isPhone = SessionManager.getInstance().getBooleanProperty("is_bound_phone");
		boolean isReal = SessionManager.getInstance().getLoginAuthData().authenticated;
		MsgCount msgCount = SessionManager.getInstance().getSettings();
		final MoreMenuDialog menuDialog = new MoreMenuDialog(context, moreButton, data.isBindMobile || isPhone, data.isAuthRealname || isReal, isLive,
			msgCount.kfDot == 1);
		menuDialog.setActionCallbacks(new Runnable() {
			@Override
			public void run() {
				LoginTracker.reportErrorEvent(9);
				resetTabSelection(data.mobileLink, "phone_bound");
			}
		}, new Runnable() {
			@Override
			public void run() {
				LoginTracker.reportErrorEvent(8);
				resetTabSelection(data.realnameLink, "auth");
			}
		}, new Runnable() {
			@Override
			public void run() {
				LoginTracker.reportErrorEvent(4);
				resetTabSelection(data.settingLink, "set");
			}
		}, new Runnable() {
			@Override
			public void run() {
				LoginTracker.reportErrorEvent(3);
				MsgCount msgCount = SessionManager.getInstance().getSettings();
				if (msgCount.kfDot == 1) {
					kfRedDot.setVisibility(View.GONE);
					msgCount.kfDot = 2;
					ClickReporter.reportRedDot("");
				}
				String url = "http://gm.example/function/getCustomer.do?gameId=" + SdkSession.getInstance().getAppId() + "&os=Android";
				resetTabSelection(data.kefuLink, "");
			}
		});
		menuDialog.show();
	}

	/**
	 * Logs the time taken to build and show the dialog, measured with System.nanoTime().
	 */
	static void showWindow(Activity context, WindowLoader model, String extra) {
		long start = System.nanoTime();
		Logger2.info(TAG, "showWindow", start);

		PortraitWindow dialog = new PortraitWindow(context, model, extra);
		dialog.show();

		Logger2.info(TAG, "showWindow end", System.nanoTime() - start);
	}

	/**
	 * Loads the window data asynchronously; both outcomes close the loading dialog, a null result
	 * shows a toast instead of the window, and a failure shows the server's error message.
	 */
	public static void open(final Activity activity, final String extra) {

		WindowLoader.load(activity, new HttpCallback<WindowLoader>() {
			@Override
			public void onSuccess(WindowLoader result) {
				LoadingDialog.close();
				if (result != null) {
					showWindow(activity, result, extra);
				} else {
					ToastUtils.show(activity, "");
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				LoadingDialog.close();
				ToastUtils.show(activity, errMsg);
			}
		});

	}

	@Override
	protected ViewGroup getWebContainer() {
		// Gives BaseWindow the container that hosts the web content.
		return (ViewGroup) contentView.findViewById(IdRes.getId("ch_float_web_container"));
	}
}
