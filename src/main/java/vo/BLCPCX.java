/*
 * Builds a popup that searches the dishes in App.mapCPB and hands the chosen one back to the
 * caller. The constructor flattens every dish into allDishes, shows them in a ListView, and
 * installs a TextWatcher that rebuilds the list on each edit of cxet. Choosing a row closes the
 * popup and writes the dish's id, name and unit into App. Depending on the caller's tag, it also
 * fills the caller's cpet and cpdet text views and may load the dish's units into the spinner tcs,
 * whose selected index goes to App.TCDW or App.ZCDW. Callers construct the object, call setSpinner
 * when a unit tag is used with App.S_CP nonzero, and then call show().
 */
package vo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.Application;
import com.activity.R;
import com.adapter.LListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its own inflated layout, popup and dish lists, while every instance reads
 * from and writes to the same App object.
 */
public class BLCPCX {

	/**
	 * Application object that supplies the dish map and the id lookup, and receives the chosen
	 * dish's id, name, unit and unit index.
	 */
	Application App;
	/**
	 * Assigned at the end of the constructor. The click handlers dismiss it, which works because
	 * rows can be clicked only after the constructor has returned and the popup has been shown.
	 */
	PopupWindow cpPopupWindow;
	/**
	 * list holds the current filtered results and is replaced, not cleared, on each filtering
	 * query. allDishes is filled once in the constructor and not changed afterwards.
	 */
	private List<Object> list, allDishes;
	View contentView;
	Context context;
	/**
	 * Query field; its text drives the filter in onTextChanged.
	 */
	public EditText cxet;
	/**
	 * Unit spinner supplied through setSpinner. It stays null until then, and the unit tags call
	 * setAdapter on it whenever App.S_CP is nonzero, so setSpinner must come before a row is
	 * clicked in that case.
	 */
	public Spinner tcs;

	/**
	 * tag selects what a click fills in: cpet always receives the dish name for the listed tags,
	 * and cpdet the unit for the tags that carry units. A tag matching none of the branches still
	 * updates the App fields, but touches neither view.
	 */
	public BLCPCX(final Context context1, Application App, final String tag, final EditText cpet, final TextView cpdet) {
		context = context1;
		this.App = App;
		// Clears the list returned by App.GetKSList() each time a popup is built, before any dish
		// is listed.
		App.GetKSList().clear();

		// Inflated with a null root, so no parent applies the root element's layout parameters;
		// the PopupWindow created below gives it its 500 by 500 size.
		contentView = LayoutInflater.from(context).inflate(R.layout.cx, null);
		LinearLayout l = (LinearLayout) contentView.findViewById(R.id.cxll);
		cxet = (EditText) contentView.findViewById(R.id.cxet);

		final ListView cxlv = (ListView) contentView.findViewById(R.id.cxlv);
		TextView cxtitle = (TextView) contentView
				.findViewById(R.id.cxtitle);

		// With l1 and the OK and cancel views hidden, clicking a row is the only way this popup
		// sets a dish.
		RelativeLayout l1 = (RelativeLayout) contentView.findViewById(R.id.l1);
		l1.setVisibility(View.GONE);

		TextView cxok = (TextView) contentView.findViewById(R.id.cxok);
		cxok.setVisibility(View.GONE);

		TextView cxcancel = (TextView) contentView
				.findViewById(R.id.cxcancel);
		cxcancel.setVisibility(View.GONE);

		// Title and hint are fixed here for the dish search, and the same layout is reused as is.
		cxtitle.setText("菜品查询");
		cxet.setHint("请输入助记码／菜号");

		// Flattens the map's value lists in key iteration order. With two keys holding 3 and 2
		// dishes, allDishes ends up with 5 entries grouped by key.
		allDishes = new ArrayList<Object>();
		for (String key_name : App.mapCPB.keySet()) {
			for (CPDetail dish : App.mapCPB.get(key_name)) {
				allDishes.add(dish);
			}
		}
		// The mode value 31 is passed unchanged to each LListAdapter in this class. Row positions
		// from this adapter index allDishes directly.
		cxlv.setAdapter(new LListAdapter(context, allDishes, 31, App));
		// Set to true just before the listener is attached; each click handler acts only while
		// this flag is true.
		cxlv.setItemsCanFocus(true);
		cxlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (cxlv.getItemsCanFocus()) {
					// Closes the popup first; the remaining steps update App and the caller's
					// views.
					cpPopupWindow.dismiss();

					// The position indexes allDishes because this adapter was built on it.
					// Position 2, for example, selects the third dish in key order.
					BLCPCX.this.App.CPID = ((CPDetail)allDishes.get(position)).id;
					BLCPCX.this.App.CPNAME = ((CPDetail) allDishes
							.get(position)).name;
					BLCPCX.this.App.CPUNIT = ((CPDetail) allDishes
							.get(position)).unit;

                    // unitlist stays null when App.S_CP is 0, and each read of it below sits
                    // inside the same S_CP != 0 check, so it is read only after the lookup has
                    // filled it.
                    List<String> unitlist = null;
                    if (BLCPCX.this.App.S_CP != 0)
                    {
                        // Looks the dish up again by id through App.getCPDetail rather than using
                        // the clicked object, and takes that dish's unitlist.
                        CPDetail cpmodel = BLCPCX.this.App.getCPDetail(BLCPCX.this.App.CPID);
                        unitlist = cpmodel.unitlist;
                    }

					// Tags are compared with ==, that is by object identity. A tag passed as the
					// same string literal matches, but an equal string built at runtime would
					// match no branch.
					if (tag == "划菜")
						cpet.setText(BLCPCX.this.App.getCPNAME());
					if (tag == "菜品催起")
						cpet.setText(BLCPCX.this.App.getCPNAME());
					// Unit-bearing tags put the name in cpet and the unit in cpdet, then rebuild
					// the unit spinner when App.S_CP is nonzero.
					if (tag == "退菜") {
						cpet.setText(BLCPCX.this.App.getCPNAME());
						cpdet.setText(BLCPCX.this.App.getCPUNIT());

                        if (BLCPCX.this.App.S_CP != 0) {
                            // Copies the units into an array of the same size. A list of three
                            // units gives indices 0 to 2, in list order.
                            String[] unitarray = new String[unitlist.size()];
                            for (int i=0;i<unitlist.size();i++)
                            {
                                unitarray[i] = unitlist.get(i);
                            }
                            // simple_spinner_item draws the closed spinner, and the dropdown
                            // resource set next draws the open list.
                            ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                            unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // A new adapter per click replaces the previous dish's units instead
                            // of adding to them.
                            tcs.setAdapter(unitadapter);
                            // The listener is also replaced on each click, so only the branch of
                            // the latest click decides which App field receives the index.
                            tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Stores the zero-based index as text: choosing the third unit
                                    // sets TCDW to "2".
                                    BLCPCX.this.App.TCDW = String.valueOf(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
					}
					// Same steps as the previous tag, including the index written to TCDW.
					if (tag == "退菜1") {
						cpet.setText(BLCPCX.this.App.getCPNAME());
						cpdet.setText(BLCPCX.this.App.getCPUNIT());

                        if (BLCPCX.this.App.S_CP != 0) {
                            String[] unitarray = new String[unitlist.size()];
                            for (int i=0;i<unitlist.size();i++)
                            {
                                unitarray[i] = unitlist.get(i);
                            }
                            ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                            unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            tcs.setAdapter(unitadapter);
                            tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    BLCPCX.this.App.TCDW = String.valueOf(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
					}
					// This tag sets only the name; App.CPUNIT is still updated above.
					if (tag == "重量确认")
						cpet.setText(BLCPCX.this.App.getCPNAME());
					// These tags repeat the unit steps, but the chosen index goes to ZCDW instead
					// of TCDW.
					if (tag == "赠菜") {
						cpet.setText(BLCPCX.this.App.getCPNAME());
						cpdet.setText(BLCPCX.this.App.getCPUNIT());

                        if (BLCPCX.this.App.S_CP != 0) {
                            String[] unitarray = new String[unitlist.size()];
                            for (int i=0;i<unitlist.size();i++)
                            {
                                unitarray[i] = unitlist.get(i);
                            }
                            ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                            unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            tcs.setAdapter(unitadapter);
                            tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Zero-based index as text, as for TCDW: the first unit gives
                                    // "0".
                                    BLCPCX.this.App.ZCDW = String.valueOf(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
					}
					// Same steps as the previous tag, writing ZCDW.
					if (tag == "赠菜1") {
						cpet.setText(BLCPCX.this.App.getCPNAME());
						cpdet.setText(BLCPCX.this.App.getCPUNIT());

                        if (BLCPCX.this.App.S_CP != 0) {
                            String[] unitarray = new String[unitlist.size()];
                            for (int i=0;i<unitlist.size();i++)
                            {
                                unitarray[i] = unitlist.get(i);
                            }
                            ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                            unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            tcs.setAdapter(unitadapter);
                            tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    BLCPCX.this.App.ZCDW = String.valueOf(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
					}
				}
			}
		});

		// Filtering happens only in onTextChanged; the other two callbacks are empty.
		cxet.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field directly; s already holds the same new text at this point.
				String query = cxet.getText().toString();
				// len is the exact slice length compared in passes 0 and 1, and it is at most 6
				// once the early return below has passed.
				int len = query.length();

				// Clearing the field restores the full list. The listener set here indexes
				// allDishes, because positions now refer to the unfiltered adapter.
				if (query.isEmpty()) {
					// Builds a fresh adapter over allDishes, so rows again index the full list.
					cxlv.setAdapter(new LListAdapter(context,
							allDishes, 31, App));
					cxlv.setItemsCanFocus(true);
					cxlv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View view, int position, long arg3) {
							// Same steps as the constructor's handler, including the tag branches
							// and unit handling.
							if (cxlv.getItemsCanFocus()) {
								cpPopupWindow.dismiss();

								BLCPCX.this.App.CPID = ((CPDetail) allDishes
										.get(position)).id;
								BLCPCX.this.App.CPNAME = ((CPDetail) allDishes
										.get(position)).name;
								BLCPCX.this.App.CPUNIT = ((CPDetail) allDishes
										.get(position)).unit;

                                List<String> unitlist = null;
                                if (BLCPCX.this.App.S_CP != 0)
                                {
                                    CPDetail cpmodel = BLCPCX.this.App.getCPDetail(BLCPCX.this.App.CPID);
                                    unitlist = cpmodel.unitlist;
                                }


								if (tag == "划菜")
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
								if (tag == "菜品催起")
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
								if (tag == "退菜") {
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
									cpdet.setText(BLCPCX.this.App
											.getCPUNIT());

                                    if (BLCPCX.this.App.S_CP != 0) {
                                        String[] unitarray = new String[unitlist.size()];
                                        for (int i=0;i<unitlist.size();i++)
                                        {
                                            unitarray[i] = unitlist.get(i);
                                        }
                                        ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        tcs.setAdapter(unitadapter);
                                        tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                BLCPCX.this.App.TCDW = String.valueOf(position);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
								}
								if (tag == "退菜1") {
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
									cpdet.setText(BLCPCX.this.App
											.getCPUNIT());

                                    if (BLCPCX.this.App.S_CP != 0) {
                                        String[] unitarray = new String[unitlist.size()];
                                        for (int i=0;i<unitlist.size();i++)
                                        {
                                            unitarray[i] = unitlist.get(i);
                                        }
                                        ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        tcs.setAdapter(unitadapter);
                                        tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                BLCPCX.this.App.TCDW = String.valueOf(position);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
								}
								if (tag == "重量确认")
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
								if (tag == "赠菜") {
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
									cpdet.setText(BLCPCX.this.App
											.getCPUNIT());

                                    if (BLCPCX.this.App.S_CP != 0) {
                                        String[] unitarray = new String[unitlist.size()];
                                        for (int i=0;i<unitlist.size();i++)
                                        {
                                            unitarray[i] = unitlist.get(i);
                                        }
                                        ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        tcs.setAdapter(unitadapter);
                                        tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                BLCPCX.this.App.ZCDW = String.valueOf(position);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
								}
								if (tag == "赠菜1") {
									cpet.setText(BLCPCX.this.App
											.getCPNAME());
									cpdet.setText(BLCPCX.this.App
											.getCPUNIT());

                                    if (BLCPCX.this.App.S_CP != 0) {
                                        String[] unitarray = new String[unitlist.size()];
                                        for (int i=0;i<unitlist.size();i++)
                                        {
                                            unitarray[i] = unitlist.get(i);
                                        }
                                        ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        tcs.setAdapter(unitadapter);
                                        tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                BLCPCX.this.App.ZCDW = String.valueOf(position);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
								}
							}
						}
					});
					// Returning here skips the filter passes for the empty query.
					return;
				}

				// A query of one space or longer than six characters leaves the list view on its
				// previous adapter, listener and list.
				if (query.equals(" ") || len > 6) {
					// Neither list nor the adapter changes, so the old listener still indexes the
					// list that is on screen.
					return;
				}
				// A new result list is made for every other query, so matches never carry over
				// from an earlier query.
				list = new ArrayList<Object>();
				// The pass counter is declared outside the loop.
				int num;

				// pass 0: prefix match, pass 1: match from the second character, pass 2: match anywhere
				for (num = 0; num < 3; num++) {
					// Scratch slice of the id for passes 0 and 1, reset at the start of each pass.
					String co = null;

					// allDishes only ever receives CPDetail objects from mapCPB, so it is read as
					// a list of CPDetail through an unchecked cast.
					for (CPDetail dish : (List<CPDetail>) (List) allDishes) {

						// Dishes found in an earlier pass are skipped, so results come in pass
						// order. For the query "ji", an ec of "JIXX" (pass 0) lists before "AJIX"
						// (pass 1), which lists before "ABJI" (pass 2); within a pass, allDishes
						// order holds.
						if (!list.contains(dish)) {
							// Fields are checked in the order ec, id, name, and each add repeats
							// the contains test, so a dish matching on several fields is added
							// only once.
							if (num == 0) {
								// This length check keeps substring(0, len) in range. With ec
								// "GBJD" and the query "gb", "GB" equals "GB" once both sides are
								// upper-cased, so every comparison ignores case.
								if (dish.ec.length() > (len - 1) && dish.ec.substring(0, len).toUpperCase().equals(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
								// The outer test means the id has at least len characters, so the
								// inner else branch runs whenever the id is longer than the query.
								// The whole id is used only when both are the same length, as with
								// the id "12" and the query "12".
								if (dish.id.length() > (len - 1)) {

                                    // In the usual case co is the first len characters of id.
                                    // With id "1234" and the query "12", co is "12", which
                                    // matches.
                                    if (len > dish.id.length() - 1)
                                        co = dish.id.substring(0, dish.id.length());
                                    else
                                        co = dish.id.substring(0, len);
									// Upper-casing both sides makes letter ids match regardless of
									// case.
									if (co.toUpperCase().equals(query.toUpperCase())
                                            && !list.contains(dish)) {
                                        list.add(dish);
                                    }
								}
								// Same prefix rule on the name: the name must have at least len
								// characters before the first len are compared.
								if (dish.name.length() > (len - 1)
										&& dish.name.substring(0, len)
												.toUpperCase()
												.equals(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
							}

							if (num == 1) {
                                // The check is strict (>) because substring(1, len + 1) needs
                                // len + 1 characters. With ec "XHSR" and the query "hs",
                                // characters 1 to 2 are "HS", which matches.
                                if (dish.ec.length() > (len )
                                        && dish.ec.substring(1, len+1).toUpperCase().equals(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
                                // An id of exactly len + 1 characters takes the first branch
                                // below, and substring(1) then gives the same len characters as
                                // substring(1, len + 1). With the id "A12" and the query "12", co
                                // is "12".
                                if (dish.id.length() > (len )) {

                                    if (len+1 > dish.id.length() - 1)
                                        co = dish.id.substring(1, dish.id.length());
                                    else
                                        co = dish.id.substring(1, len+1);
                                    // co always holds len characters here, so only an exact
                                    // case-insensitive match of that slice adds the dish.
                                    if (co.toUpperCase().equals(query.toUpperCase())
                                            && !list.contains(dish)) {
                                        list.add(dish);
                                    }
                                }
                                // The name follows the same offset-one rule as ec, with the same
                                // strict length check.
                                if (dish.name.length() > (len)
                                        && dish.name.substring(1,len+1)
                                        .toUpperCase()
                                        .equals(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
							}
							// Pass 2 matches the query anywhere in ec, id or name. Matches at
							// offset 0 or 1 were already added, so this pass mainly brings in
							// later positions, such as "hs" inside "ABHS".
							if (num == 2) {
								if (dish.ec.toUpperCase().contains(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
								if (dish.id.toUpperCase().contains(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
								if (dish.name.toUpperCase().contains(query.toUpperCase())
                                        && !list.contains(dish)) {
                                    list.add(dish);
                                }
							}
						}
					}
				}
				// A query with no matches gives an empty list and an empty view. Positions from
				// this adapter index list.
				cxlv.setAdapter(new LListAdapter(context, list, 31, App));
				cxlv.setItemsCanFocus(true);
				// The listener reads the field list at click time. list and this adapter are
				// always replaced together, and the early returns change neither, so a clicked
				// position always lines up with the row shown.
				cxlv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						if (cxlv.getItemsCanFocus()) {
							cpPopupWindow.dismiss();

							// Indexes the filtered list rather than allDishes: position 0 is the
							// first match of the earliest pass.
							BLCPCX.this.App.CPID = ((CPDetail) list.get(position)).id;
							BLCPCX.this.App.CPNAME = ((CPDetail) list
									.get(position)).name;
                            BLCPCX.this.App.CPUNIT = ((CPDetail) list
                                    .get(position)).unit;

                            // Same id lookup as in the other handlers; it runs only when App.S_CP
                            // is nonzero.
                            List<String> unitlist = null;
                            if (BLCPCX.this.App.S_CP != 0)
                            {
                                CPDetail cpmodel = BLCPCX.this.App.getCPDetail(BLCPCX.this.App.CPID);
                                unitlist = cpmodel.unitlist;
                            }

							// The tag branches below match the constructor's handler, including
							// which App field receives the unit index.
							if (tag == "划菜")
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
							if (tag == "菜品催起")
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
							if (tag == "退菜") {
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
								cpdet.setText(BLCPCX.this.App
										.getCPUNIT());

                                if (BLCPCX.this.App.S_CP != 0) {
                                    String[] unitarray = new String[unitlist.size()];
                                    for (int i=0;i<unitlist.size();i++)
                                    {
                                        unitarray[i] = unitlist.get(i);
                                    }
                                    ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                    unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    tcs.setAdapter(unitadapter);
                                    tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            BLCPCX.this.App.TCDW = String.valueOf(position);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
							}
							if (tag == "退菜1") {
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
								cpdet.setText(BLCPCX.this.App
										.getCPUNIT());

                                if (BLCPCX.this.App.S_CP != 0) {
                                    String[] unitarray = new String[unitlist.size()];
                                    for (int i=0;i<unitlist.size();i++)
                                    {
                                        unitarray[i] = unitlist.get(i);
                                    }
                                    ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                    unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    tcs.setAdapter(unitadapter);
                                    tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            BLCPCX.this.App.TCDW = String.valueOf(position);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
							}
							if (tag == "重量确认")
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
							if (tag == "赠菜") {
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
								cpdet.setText(BLCPCX.this.App
										.getCPUNIT());

                                if (BLCPCX.this.App.S_CP != 0) {
                                    String[] unitarray = new String[unitlist.size()];
                                    for (int i=0;i<unitlist.size();i++)
                                    {
                                        unitarray[i] = unitlist.get(i);
                                    }
                                    ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                    unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    tcs.setAdapter(unitadapter);
                                    tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            BLCPCX.this.App.ZCDW = String.valueOf(position);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
							}
							if (tag == "赠菜1") {
								cpet.setText(BLCPCX.this.App
										.getCPNAME());
								cpdet.setText(BLCPCX.this.App
										.getCPUNIT());

                                if (BLCPCX.this.App.S_CP != 0) {
                                    String[] unitarray = new String[unitlist.size()];
                                    for (int i=0;i<unitlist.size();i++)
                                    {
                                        unitarray[i] = unitlist.get(i);
                                    }
                                    ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unitarray);
                                    unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    tcs.setAdapter(unitadapter);
                                    tcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            BLCPCX.this.App.ZCDW = String.valueOf(position);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
							}

						}
					}
				});
			}
		});
		// Wraps the inflated layout in a 500 by 500 pixel popup window.
		cpPopupWindow = new PopupWindow(contentView, 500, 500);
		cpPopupWindow.setAnimationStyle(R.style.AnimationKeyboard);// 弹出或回收动画窗口
		// A focusable popup lets cxet take keyboard input, and the TextWatcher only sees typing
		// once that focus is allowed.
		cpPopupWindow.setFocusable(true);
		// Gives the popup a background drawable; the no-argument BitmapDrawable holds no bitmap.
		cpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The window pans so the focused query field stays visible when the soft keyboard opens.
		cpPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Applies the settings above to the popup window.
		cpPopupWindow.update();
	}

    /**
     * Supplies the spinner that the unit tags fill with the chosen dish's units. It must be called
     * before a click on one of those tags while App.S_CP is nonzero.
     */
    public void setSpinner(Spinner spinner)
    {
        tcs = spinner;
	}

	/**
	 * Shows the popup centred vertically and shifted 100 pixels up, with contentView passed as the
	 * parent view. The constructor must have finished first, since it creates cpPopupWindow.
	 */
	public void show() {
		cpPopupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, -100);
	}
}
