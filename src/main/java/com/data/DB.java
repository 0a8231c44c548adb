/*
 * Loads the app's fixed-width text data files from private storage, decoded as gb2312, into the
 * shared Application object, and writes the order-record and SET files back in matching layouts.
 * ReadData is the single parser: an integer key picks both the file name, through
 * Constant.FileMap, and the column layout. Most keys return a list or map; key 22 returns an empty
 * list, and keys 25 and 26 return null, because all three store their data straight into App.
 * InitData reads the menu-related files and then derives the flavor-name and set-meal lookup maps
 * from the loaded lists, while InitSetData loads the SET list and seeds defaults. WriteData's
 * column ranges mirror the ReadData cases that parse them, and UpdateFile merges a downloaded
 * update file into the menu file by five-character key.
 */
package com.data;

import android.content.Context;
import android.util.Log;

import com.activity.Application;
import com.activity.Constant;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import vo.BFMC;
import vo.CLayout;
import vo.CPDetail;
import vo.CPType;
import vo.DCRec;
import vo.KHReq;
import vo.LCLayout;
import vo.SET;
import vo.TC;
import vo.TCCP;
import vo.TCLY;
import vo.TJCCP;
import vo.TJCP;

public class DB {
	/**
	 * Supplies openFileInput, openFileOutput and deleteFile, so every file handled here lives in
	 * the app's private storage.
	 */
	private Context context;

	/**
	 * Stream fields shared by every read and write method; each call overwrites them, so they
	 * refer only to the most recently opened file.
	 */
	private InputStream inputStream = null;
	private InputStreamReader inputStreamReader = null;
	private OutputStream outputStream = null;
	private OutputStreamWriter outputStreamWriter = null;
	protected Application App;
	public DB(Context context, Application app) {
		this.context = context;
		if (this.App != null) {
			this.App = null;
		}
		this.App = app;
	}

	/**
	 * Holds the line ReadData is parsing; it is shared across ReadData calls rather than local to
	 * one.
	 */
	String currentLine;

	// 初始化数据
	@SuppressWarnings("unchecked")
	public void InitData() {
		// listKHYQ, listTC and listTCCP must load before the loops below. A missing file (a
		// restaurant without set meals) leaves its list null, and the loops skip it.
		App.mapCPB = (Map<String, List<CPDetail>>) ReadData(1);
		App.listCPLB = (List<CPType>) ReadData(2);
		App.listBFMC = (List<BFMC>) ReadData(3);
		App.listTC = (List<TC>) ReadData(4);
		App.listTCCP = (List<TCCP>) ReadData(5);
		App.listKHYQ = (List<KHReq>) ReadData(8);

		App.listTCLY = (List<TCLY>) ReadData(9);

		// 已点菜文件的内容直接写入 App
		ReadData(22);
		// Keys 23 and 24 return HashMaps, so the order of their groups does not follow the file.
		App.mapLayout = (Map<String, List<CLayout>>) ReadData(23);
		App.mapLC = (Map<String, List<LCLayout>>) ReadData(24);

		// 视频设置和公司信息直接写入 App
		ReadData(25);
		// Key 26 appends each line to ltdInfo and nothing here clears it first, so every InitData
		// call adds those lines again.
		ReadData(26);

		// 口味要求名称
		for (int i = 0; App.listKHYQ != null && i < App.listKHYQ.size(); i++) {
			// Maps each flavor id to its name; a repeated id keeps the name from the later line.
			App.mapKHYQ.put(((KHReq) App.listKHYQ.get(i)).id, ((KHReq) App.listKHYQ.get(i)).name);
		}
		// 套餐明细
		App.mapTC = new HashMap<String, List<TCCP>>();
		for (int i = 0; App.listTC != null && i < App.listTC.size(); i++) {
			List<TCCP> list = new ArrayList<TCCP>();
			// The list is stored before matching, so a set meal with no detail rows still gets an
			// empty entry; a repeated TC id replaces the earlier list with an equal one.
			App.mapTC.put(((TC) App.listTC.get(i)).id, list);
			for (int j = 0; App.listTCCP != null && j < App.listTCCP.size(); j++) {
				if (App.listTCCP.get(j).tcid.equals(((TC) App.listTC.get(i)).id))
					list.add(App.listTCCP.get(j));
			}

		}

		// Only drops the references; ReadData's finally has already closed each stream it opened.
		inputStream = null;
		inputStreamReader = null;

	}

	// 初始化设置数据
	public void InitSetData() {
		// ReadData yields null when the file is missing or any line fails to parse, and the
		// existing SET list is then kept.
		Object obj_set= ReadData(21);
		if(obj_set!=null)
		App.listSET = (List<SET>) obj_set;
		
		
		// Fewer than 15 entries triggers 15 defaults with ids 01 to 15, appended after whatever
		// entries are already in the list, and the whole list is then written through WriteData's
		// SET branch.
		if (App.GetSETList().size() < 15) {
			SET set1 = new SET();
			SET set2 = new SET();
			SET set3 = new SET();
			SET set4 = new SET();
			SET set5 = new SET();
			SET set6 = new SET();
			SET set7 = new SET();
			SET set8 = new SET();
			SET set9 = new SET();
			SET set10 = new SET();
			SET set11 = new SET();
			SET set12 = new SET();
			SET set13 = new SET();
			SET set14 = new SET();
			SET set15 = new SET();

			set1.id = "01";
			set1.detail = "10";

			set2.id = "02";
			set2.detail = "0";

			set3.id = "03";
			set3.detail = "001";

			set4.id = "04";
			set4.detail = "1";

			set5.id = "05";
			set5.detail = "0";

			set6.id = "06";
			set6.detail = "0";

			set7.id = "07";
			set7.detail = "0";

			set8.id = "08";
			set8.detail = "0";

			set9.id = "09";
			set9.detail = "0";

			set10.id = "10";
			set10.detail = "0";

			set11.id = "11";
			set11.detail = "0";

			set12.id = "12";
			set12.detail = "192.168.0.12";

			set13.id = "13";
			set13.detail = "0";

			set14.id = "14";
			set14.detail = "0";

			set15.id = "15";
			set15.detail = "1";

			App.GetSETList().add(set1);
			App.GetSETList().add(set2);
			App.GetSETList().add(set3);
			App.GetSETList().add(set4);
			App.GetSETList().add(set5);
			App.GetSETList().add(set6);
			App.GetSETList().add(set7);
			App.GetSETList().add(set8);
			App.GetSETList().add(set9);
			App.GetSETList().add(set10);
			App.GetSETList().add(set11);
			App.GetSETList().add(set12);
			App.GetSETList().add(set13);
			App.GetSETList().add(set14);
			App.GetSETList().add(set15);
			WriteData("\u8bbe\u7f6e.txt");
		}

	}

	/*
	 * 读文件数据
	 */
	public Object ReadData(int key) {
		try {
			// Any exception, including a missing file or a key absent from FileMap, lands in the
			// empty catch below and the method returns null.
			inputStream = context.openFileInput(Constant.FileMap.get(key));

			// Most keys cut columns with Constant.subStringByByte, while keys 2 and 22 to 24 use
			// String.substring, which counts characters.
			inputStreamReader = new InputStreamReader(inputStream, "gb2312");

			BufferedReader bfInputStreamReader = new BufferedReader(inputStreamReader);

			String Record;
			// A TreeMap, so key 1 returns its groups sorted by lb string; keys 23 and 24 replace
			// it with a HashMap.
			Map map = new TreeMap();
			Object datalist = null;

			switch (key) {
			case 1:// 菜谱（1）

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						// App.S_CP selects one of three menu line layouts: 0 has a single price
						// and unit, while 1 and any other value read four price and unit slots and
						// differ only in the method and ec columns.
						if (App.S_CP == 0) {

							CPDetail cpDetail = new CPDetail();

							// Layout 0 columns: id 0–5, lb 5–7, name 7–27, price 27–36, unit
							// 36–40, weight 40–44, weightTag 44–45, method 45–90, ec 90–100.
							Record = Constant.subStringByByte(currentLine, 5, 7).replace(" ", "");
							cpDetail.lb = Record;

							Record = Constant.subStringByByte(currentLine, 0, 5).replace(" ", "");
							cpDetail.id = Record;

							// Name keeps its inner and padding spaces; every other field has all
							// spaces removed.
							Record = Constant.subStringByByte(currentLine, 7, 27);
							cpDetail.name = Record;

							Record = Constant.subStringByByte(currentLine, 27, 36).replace(" ", "");
							cpDetail.price = Record;

							Record = Constant.subStringByByte(currentLine, 36, 40).replace(" ", "");
							cpDetail.unit = Record;

							Record = Constant.subStringByByte(currentLine, 40, 44).replace(" ", "");
							cpDetail.weight = Record;

							Record = Constant.subStringByByte(currentLine, 44, 45).replace(" ", "");
							cpDetail.weightTag = Record;

							Record = Constant.subStringByByte(currentLine, 45, 90).replace(" ", "");
							cpDetail.method = Record;

							Record = Constant.subStringByByte(currentLine, 90, 100).replace(" ", "");
							cpDetail.ec = Record;

							// Lines are grouped by lb, each group keeping file order.
							if (!map.containsKey(cpDetail.lb)) {
								datalist = new ArrayList<CPDetail>();
								map.put(cpDetail.lb, datalist);
								((List) datalist).add(cpDetail);
							} else {
								((List<CPDetail>) map.get(cpDetail.lb)).add(cpDetail);
							}

						} else if (App.S_CP == 1) {

							CPDetail cpDetail = new CPDetail();

							Record = Constant.subStringByByte(currentLine, 5, 7).replace(" ", "");
							cpDetail.lb = Record;

							Record = Constant.subStringByByte(currentLine, 0, 5).replace(" ", "");
							cpDetail.id = Record;

							Record = Constant.subStringByByte(currentLine, 7, 25);
							cpDetail.name = Record;

							Record = Constant.subStringByByte(currentLine, 25, 33).replace(" ", "");
							cpDetail.price = Record;

							// Slot k covers columns 8k+25 to 8k+33, that is 25–33, 33–41, 41–49
							// and 49–57; a blank slot is stored as "0", and price above repeats
							// slot 0.
							cpDetail.pricelist = new ArrayList<String>();
							for (int k = 0; k < 4; k++) {
								if (!(Constant.subStringByByte(currentLine, 8 * k + 25, 8 * (k + 1) + 25).trim()
										.equals("")))
									cpDetail.pricelist.add(
											Constant.subStringByByte(currentLine, 8 * k + 25, 8 * (k + 1) + 25).trim());
								else
									cpDetail.pricelist.add("0");
							}

							Record = Constant.subStringByByte(currentLine, 57, 61).replace(" ", "");
							cpDetail.unit = Record;

							// Unit slot k covers columns 4k+57 to 4k+61, that is 57–61 up to
							// 69–73, with blanks stored as "0"; unit above repeats slot 0.
							cpDetail.unitlist = new ArrayList<String>();
							for (int k = 0; k < 4; k++) {
								if (!(Constant.subStringByByte(currentLine, 4 * k + 57, 4 * (k + 1) + 57).trim().equals(""))) {
									cpDetail.unitlist.add(Constant.subStringByByte(currentLine, 4 * k + 57, 4 * (k + 1) + 57).trim());
								} else {
									cpDetail.unitlist.add("0");
								}
							}

							// 去掉空单位及其价格，删除后下标不前进
							int k = 0;
							// Example: units [A, 0, B, 0] with prices [p1, p2, p3, p4] end as [A,
							// B] and [p1, p3]; removing from both lists at the same index keeps
							// each price paired with its unit. A unit whose text is 0 is dropped
							// as well.
							while (k < cpDetail.unitlist.size()) {
								if (cpDetail.unitlist.get(k).equals("0")) {
									cpDetail.pricelist.remove(k);
									cpDetail.unitlist.remove(k);
								} else {
									k++;
								}
							}

							Record = Constant.subStringByByte(currentLine, 73, 74).replace(" ", "");
							cpDetail.weight = Record;

							Record = Constant.subStringByByte(currentLine, 73, 74).replace(" ", "");
							cpDetail.weightTag = Record;

							// This layout reads method from 74–149 and ec from 149–154; the last
							// layout uses 73–103 and 103–107 instead.
							Record = Constant.subStringByByte(currentLine, 74, 149).replace(" ", "");
							cpDetail.method = Record;

							Record = Constant.subStringByByte(currentLine, 149, 154).replace(" ", "");
							cpDetail.ec = Record;

							if (!map.containsKey(cpDetail.lb)) {
								datalist = new ArrayList<CPDetail>();
								map.put(cpDetail.lb, datalist);
								((List) datalist).add(cpDetail);
							} else {
								((List<CPDetail>) map.get(cpDetail.lb)).add(cpDetail);
							}

						} else {
							CPDetail cpDetail = new CPDetail();

							Record = Constant.subStringByByte(currentLine, 5, 7).replace(" ", "");
							cpDetail.lb = Record;

							Record = Constant.subStringByByte(currentLine, 0, 5).replace(" ", "");
							cpDetail.id = Record;

							Record = Constant.subStringByByte(currentLine, 7, 25);
							cpDetail.name = Record;

							Record = Constant.subStringByByte(currentLine, 25, 33).replace(" ", "");
							cpDetail.price = Record;

							cpDetail.pricelist = new ArrayList<String>();
							for (int k = 0; k < 4; k++) {
								if (!(Constant.subStringByByte(currentLine, 8 * k + 25, 8 * (k + 1) + 25).trim()
										.equals("")))
									cpDetail.pricelist.add(
											Constant.subStringByByte(currentLine, 8 * k + 25, 8 * (k + 1) + 25).trim());
								else
									cpDetail.pricelist.add("0");
							}

							Record = Constant.subStringByByte(currentLine, 57, 61).replace(" ", "");
							cpDetail.unit = Record;

							cpDetail.unitlist = new ArrayList<String>();
							for (int k = 0; k < 4; k++) {
								if (!(Constant.subStringByByte(currentLine, 4 * k + 57, 4 * (k + 1) + 57).trim().equals(""))) {
									cpDetail.unitlist.add(Constant.subStringByByte(currentLine, 4 * k + 57, 4 * (k + 1) + 57).trim());
								} else {
									cpDetail.unitlist.add("0");
								}
							}

							// 去掉空单位及其价格，删除后下标不前进
							int k = 0;
							while (k < cpDetail.unitlist.size()) {
								if (cpDetail.unitlist.get(k).equals("0")) {
									cpDetail.pricelist.remove(k);
									cpDetail.unitlist.remove(k);
								} else {
									k++;
								}
							}

							Record = Constant.subStringByByte(currentLine, 73, 74).replace(" ", "");
							cpDetail.weight = Record;

							Record = Constant.subStringByByte(currentLine, 73, 74).replace(" ", "");
							cpDetail.weightTag = Record;

							Record = Constant.subStringByByte(currentLine, 73, 103).replace(" ", "");
							cpDetail.method = Record;

							Record = Constant.subStringByByte(currentLine, 103, 107).replace(" ", "");
							cpDetail.ec = Record;

							if (!map.containsKey(cpDetail.lb)) {
								datalist = new ArrayList<CPDetail>();
								map.put(cpDetail.lb, datalist);
								((List) datalist).add(cpDetail);
							} else {
								((List<CPDetail>) map.get(cpDetail.lb)).add(cpDetail);
							}
						}

					}
				}

				return map;

			case 2: // 菜品类别(2)

				datalist = new ArrayList<CPType>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {
						CPType data = new CPType();
						// Character positions: id is the first two characters and name the rest; a
						// non-blank line shorter than two characters throws, and the whole read
						// returns null.
						Record = currentLine.substring(0, 2).replace(" ", "");
						data.id = Record;
						Record = currentLine.substring(2, currentLine.length()).replace(" ", "");
						data.name = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;
			case 3: // 菜品烹饪方法（3）

				datalist = new ArrayList<BFMC>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						BFMC data = new BFMC();
						// Columns: id 0–4, name 4–14.
						Record = Constant.subStringByByte(currentLine, 0, 4).replace(" ", "");
						data.id = Record;
						Record = Constant.subStringByByte(currentLine, 4, 14).replace(" ", "");
						data.name = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;

			case 4: // 套餐名称（4）

				datalist = new ArrayList<TC>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						TC data = new TC();
						Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
						data.id = Record;
						Record = Constant.subStringByByte(currentLine, 2, 22).replace(" ", "");
						data.name = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;

			case 5: // 套餐明细（5）

				datalist = new ArrayList<TCCP>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						TCCP data = new TCCP();
						// tcid in columns 0–2 is what InitData matches against TC ids to build
						// App.mapTC; then cpid 2–7, num 7–16, price 16–25, unit 25–29, tag 29–30,
						// tczhid 30–32.
						Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
						data.tcid = Record;
						Record = Constant.subStringByByte(currentLine, 2, 7).replace(" ", "");
						data.cpid = Record;
						Record = Constant.subStringByByte(currentLine, 7, 16).replace(" ", "");
						data.num = Record;
						Record = Constant.subStringByByte(currentLine, 16, 25).replace(" ", "");
						data.price = Record;
						Record = Constant.subStringByByte(currentLine, 25, 29).replace(" ", "");
						data.unit = Record;
						Record = Constant.subStringByByte(currentLine, 29, 30).replace(" ", "");
						data.tag = Record;
						Record = Constant.subStringByByte(currentLine, 30, 32).replace(" ", "");
						data.tczhid = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;

			case 6:// 加菜通知（6）

				datalist = new ArrayList<TJCP>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						TJCP data = new TJCP();
						// Lines shorter than three characters are skipped, whereas most other list
						// keys keep any non-blank line.
						if (currentLine.length() < 3) {

						} else {
							Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
							data.id = Record;
							Record = Constant.subStringByByte(currentLine, 2, 22).replace(" ", "");
							data.name = Record;

							((List) datalist).add(data);
						}
					}
				}

				return datalist;

			case 7: // 新加菜单（7）

				datalist = new ArrayList<TJCCP>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						TJCCP data = new TJCCP();
						Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
						data.tjcid = Record;
						Record = Constant.subStringByByte(currentLine, 2, 7).replace(" ", "");
						data.cpid = Record;
						Record = Constant.subStringByByte(currentLine, 7, 16).replace(" ", "");
						data.num = Record;
						Record = Constant.subStringByByte(currentLine, 16, 25).replace(" ", "");
						data.price = Record;
						Record = Constant.subStringByByte(currentLine, 25, 29).replace(" ", "");
						data.unit = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;
			case 8: // 口味要求（8）

				datalist = new ArrayList<KHReq>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						KHReq data = new KHReq();
						// Columns: id 0–3, name 3–19, scode 19–23; InitData later maps id to name.
						Record = Constant.subStringByByte(currentLine, 0, 3).replace(" ", "");
						data.id = Record;
						Record = Constant.subStringByByte(currentLine, 3, 19).replace(" ", "");
						data.name = Record;
						Record = Constant.subStringByByte(currentLine, 19, 23).replace(" ", "");
						data.scode = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;
			case 9: // 套餐来源（9）

				datalist = new ArrayList<TCLY>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						TCLY data = new TCLY();
						Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
						data.id = Record;
						Record = Constant.subStringByByte(currentLine, 2, 22).replace(" ", "");
						data.name = Record;
						((List) datalist).add(data);
					}
				}

				return datalist;

			case 21: // 设置文件(21)

				datalist = new ArrayList<SET>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (currentLine.trim().length() < 3) {

					} else {
						SET data = new SET();
						Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
						data.id = Record;
						Record = Constant.subStringByByte(currentLine, 2, currentLine.length()).replace(" ", "");
						data.detail = Record;

						((List) datalist).add(data);
					}
				}

				return datalist;
			case 22: // 已点菜文件（22）

				datalist = new ArrayList<DCRec>();

				// Header line: column 0 is the send-failed flag, then SEND_LSH_DC 1–9, TH 9–16, RS
				// 16–20 and strZZDBZ to the end, the order WriteData writes. On an empty file
				// readLine returns null and the read fails before the list below is touched.
				currentLine = bfInputStreamReader.readLine();
				// Only "0" clears SendFailed; any other first character sets it.
				if (currentLine.substring(0, 1).equals("0"))
					App.SendFailed = false;
				else
					App.SendFailed = true;
				App.SEND_LSH_DC = currentLine.substring(1, 9);
				App.TH = currentLine.substring(9, 16);
				App.RS = currentLine.substring(16, 20);
				App.strZZDBZ = currentLine.substring(20, currentLine.length());

				// Cleared only after the header has parsed, then refilled from the records; the
				// list returned is empty because the records go into App.GetYDList().
				App.GetYDList().clear();
				while (((currentLine = bfInputStreamReader.readLine()) != null))

				{
					DCRec data = new DCRec();
					// Record columns: lsh 0–7, cpid 7–12, cpnum 12–16, cpzs 16–20, four flavor
					// codes 20–32, zttag 32, tctag 33–35, jgtag 35, price 36–45, tcgh 45–47,
					// cpkwstr from 47. Blank lines are not skipped; a line shorter than 47
					// characters throws, and the read returns null with the earlier records
					// already in the list.
					Record = currentLine.substring(0, 7);
					data.lsh = Record;

					Record = currentLine.substring(7, 12);
					data.cpid = Record;

					Record = currentLine.substring(12, 16);
					data.cpnum = Record;

					Record = currentLine.substring(16, 20);
					data.cpzs = Record;

					List<String> codes = new ArrayList<String>();
					// Code k sits at columns 3k+20 to 3k+23; for example, k = 2 reads 26–29. Codes
					// keep their spaces.
					for (int k = 0; k < 4; k++) {
						codes.add(currentLine.substring(k * 3 + 20, k * 3 + 23));
					}

					Record = currentLine.substring(32, 33);
					data.zttag = Record;

					Record = currentLine.substring(33, 35);
					data.tctag = Record;

					Record = currentLine.substring(35, 36);
					data.jgtag = Record;

					// Only price has its spaces removed; the other record fields keep their
					// padding.
					Record = currentLine.substring(36, 45).replace(" ", "");
					data.price = Record;

					Record = currentLine.substring(45, 47);
					data.tcgh = Record;

					Record = currentLine.substring(47, currentLine.length());
					data.cpkwstr = Record;

					data.cpkw = codes;
					App.GetYDList().add(data);
				}
				return datalist;

			case 23:// 界面配置文件（23）
				map = new HashMap<String, List<CLayout>>();
				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						CLayout data = new CLayout();
						// Groups are keyed by the id in columns 0–3, so rows sharing an id share
						// one list.
						Record = currentLine.substring(0, 3).replace(" ", "");
						data.id = currentLine.substring(0, 3).replace(" ", "");
						data.type = currentLine.substring(3, 4).replace(" ", "");
						data.nextid = currentLine.substring(4, 7).replace(" ", "");
						data.cptype = currentLine.substring(7, 9).replace(" ", "");
						data.pageid = currentLine.substring(9, 12).replace(" ", "");
						data.xpos = currentLine.substring(12, 16).replace(" ", "");
						data.ypos = currentLine.substring(16, 20).replace(" ", "");
						data.width = currentLine.substring(20, 24).replace(" ", "");
						data.height = currentLine.substring(24, 28).replace(" ", "");
						data.image = currentLine.substring(28, currentLine.length()).replace(" ", "");

						// 图片名以 N 结尾时去掉 N 并标记
						if (data.image.endsWith("N")) {
							// Example: image menuN becomes menu with vis "11", while menu stays
							// unchanged with vis "10".
							data.vis = "11";
							data.image = data.image.substring(0, data.image.length() - 1);
							Log.v("name", data.image);
						} else {
							data.vis = "10";
						}

						if (!map.containsKey(Record)) {
							datalist = new ArrayList<CLayout>();
							map.put(Record, datalist);
							((List) datalist).add(data);
						} else {
							((List<CLayout>) map.get(Record)).add(data);
						}

					}
				}

				return map;

			case 24:// 流程图（24）
				map = new HashMap<String, List<LCLayout>>();
				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (!currentLine.trim().equals("")) {

						LCLayout data = new LCLayout();
						// Groups are keyed by currentid from columns 1–6; column 0 holds the type.
						Record = currentLine.substring(1, 6).replace(" ", "");
						data.type = currentLine.substring(0, 1).replace(" ", "");
						data.currentid = currentLine.substring(1, 6).replace(" ", "");
						data.gotoid = currentLine.substring(6, 11).replace(" ", "");
						data.parentid = currentLine.substring(11, 16).replace(" ", "");
						data.xpos = currentLine.substring(16, 20).replace(" ", "");
						data.ypos = currentLine.substring(20, 24).replace(" ", "");
						data.width = currentLine.substring(24, 28).replace(" ", "");
						data.height = currentLine.substring(28, 32).replace(" ", "");
						data.image = currentLine.substring(32, currentLine.length()).replace(" ", "");

						if (!map.containsKey(Record)) {
							datalist = new ArrayList<LCLayout>();
							map.put(Record, datalist);
							((List) datalist).add(data);
						} else {
							((List<LCLayout>) map.get(Record)).add(data);
						}
					}
				}

				return map;

			case 25:
				int tag = 0;
				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (tag == 0) {
						// Only the exact text 1 sets IsShowVideo; nothing here ever sets it false.
						if (currentLine.equals("1"))
							App.IsShowVideo = true;
					} else if (tag == 1) {
						App.VideoName = currentLine;
					} else if (tag == 2) {
						App.VideoTime = currentLine;
					} else if (tag == 3) {
						App.VideoUnit = currentLine;
					}
					tag++;
				}
				// Breaks out to the null return below; the values are already in App.
				break;

			case 26:
				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					App.ltdInfo.add(currentLine);
				}
				break;

			case 31:// 菜品时价文件（31）

				// Maps the code in columns 0–2 to the rest of the line with spaces removed; lines
				// whose trimmed length is under three are skipped, and a repeated code keeps the
				// later value.
				datalist =  new HashMap<String, String>();

				while (((currentLine = bfInputStreamReader.readLine()) != null)) {
					if (currentLine.trim().length() < 3) {

					} else {
						Record = Constant.subStringByByte(currentLine, 0, 2).replace(" ", "");
						String value = Constant.subStringByByte(currentLine, 2, currentLine.length()).replace(" ", "");

						((Map) datalist).put(Record, value);
					}
				}

				return datalist;
			}

		} catch (Exception ex) {

		} finally {
			try {
				// Runs after a return or an exception alike, closing the stream this call opened.
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached by unknown keys, by keys 25 and 26, and after any swallowed exception.
		return null;
	}

	/*
	 * 打开文件读取数据
	 */
	public List<String> ReadFile(String key) {
		// Never null: a missing file or a read error leaves it empty or holding the lines read so
		// far, with the stack trace printed.
		List<String> list = new ArrayList<String>();

		try {
			// key selects the file through Constant.DownloadMap, not FileMap.
			inputStream = context.openFileInput(Constant.DownloadMap.get(key));

			inputStreamReader = new InputStreamReader(inputStream, "gb2312");

			BufferedReader bfInputStreamReader = new BufferedReader(inputStreamReader);

			String line;
			while (((line = bfInputStreamReader.readLine()) != null)) {
				list.add(line);
			}
			bfInputStreamReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/*
	 * 更新文件
	 */
	public void UpdateData(String fileName, Object object, int flag) {
		try {
			// MODE_PRIVATE replaces the file's contents, so afterwards it holds only what this
			// call writes.
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(outputStream, "gb2312");

			// 已点菜品文件更新
			if (fileName.equals("\u5df2\u70b9\u83dc\u54c1.txt")) {

				DCRec dcrec = (DCRec) object;
				// Fields go in as lsh, cpid, cpnum, the flavor codes and tctag. Each replace
				// starts where the previous range ends, so lsh must be exactly seven characters,
				// cpid five and cpnum four; otherwise the next start falls past the buffer's end
				// and throws, or overwrites the earlier field.
				StringBuffer stb = new StringBuffer(100);
				stb.replace(0, 7, dcrec.lsh);
				stb.replace(7, 12, dcrec.cpid);
				stb.replace(12, 16, dcrec.cpnum);
				// cpkw holds the 3-character flavor codes; they go in back to back.
				String kw = "";
				for (Object code : (List) dcrec.cpkw)
					kw += code;
				stb.replace(16, 26, kw);
				stb.replace(26, 27, dcrec.tctag);

				outputStreamWriter.write(stb + "\n");
				outputStreamWriter.flush();
			}

		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void UpdateFile() {
		// Merges update file D into menu file 3, both read as whole lines through ReadFile.
		List<String> listData = ReadFile("3");
		List<String> listDData = ReadFile("D");

		for (int i = 0; i < listDData.size(); i++) {
			for (int j = 0; j < listData.size(); j++) {
				// Lines match on their first five characters, so every line in both files needs at
				// least five.
				if (listData.get(j).substring(0, 5).equals(listDData.get(i).substring(0, 5))) {
					listData.remove(j);
					listData.add(j, listDData.get(i));
					// Once a D line has replaced a menu line it becomes the marker, so any later
					// menu line with the same key stays as it is.
					listDData.set(i, "ddddd");
				}
			}
		}

		// D lines that matched nothing are appended in their own order. Example: menu keys 00001,
		// 00002 and D keys 00002, 00009 give 00001, the new 00002, then 00009.
		for (int i = 0; i < listDData.size(); i++) {
			if (!listDData.get(i).equals("ddddd")) {
				listData.add(listDData.get(i));
			}
		}

		// 更新菜单
		try {
			// Deleting first makes the MODE_APPEND open below start from an empty file, written in
			// GBK. The D file is deleted after the catch, so it is removed even when this write
			// fails.
			context.deleteFile(Constant.DownloadMap.get("3"));
			outputStream = context.openFileOutput(Constant.DownloadMap.get("3"),
					Context.MODE_APPEND);
			outputStreamWriter = new OutputStreamWriter(outputStream, "GBK");
			for (int i = 0; i < listData.size(); i++) {
				outputStreamWriter.write(listData.get(i));
				outputStreamWriter.write("\n");
				outputStreamWriter.flush();
			}
			outputStreamWriter.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 删除新单更新的菜单
		context.deleteFile(Constant.DownloadMap.get("D"));
	}

	/*
	 * 写文件操作
	 */
	public void WriteData(String fileName) {
		try {
			// MODE_PRIVATE replaces the file's previous contents.
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(outputStream, "gb2312");

			if (fileName.equals("\u5df2\u70b9\u83dc\u54c1.txt")) {
				// Header: 1 if the last send failed else 0, then SEND_LSH_DC, TH, RS and strZZDBZ,
				// the layout ReadData key 22 parses.
				StringBuffer stb1 = new StringBuffer(33);
				if (App.SendFailed)
					stb1.append("1");
				else
					stb1.append("0");
				stb1.append(App.SEND_LSH_DC).append(App.getTH()).append(App.getRS()).append(App.strZZDBZ);

				outputStreamWriter.write(stb1 + "\n");

				outputStreamWriter.flush();

				for (DCRec dcrec : (List<DCRec>) (List) App.GetYDList()) {
					StringBuffer stb = new StringBuffer(73);

					// 75 spaces pre-fill the line so each replace below lands on its fixed column.
					for (int k = 0; k < 75; k++)
						stb.append(" ");

					// Each value must be exactly its column width: replace swaps the whole range
					// for the string, so a shorter or longer value shifts every later column and
					// ReadData key 22 would cut the wrong fields.
					stb.replace(0, 7, dcrec.lsh);
					stb.replace(7, 12, dcrec.cpid);
					stb.replace(12, 16, dcrec.cpnum);
					stb.replace(16, 20, dcrec.cpzs);
					for (int i = 0; i < 4; i++) {
						// cpkw needs at least four entries; a null code leaves its three columns
						// as spaces.
						if (((List) dcrec.cpkw).get(i) == null)
							;
						else
							stb.replace(i * 3 + 20, i * 3 + 23, (String) ((List) dcrec.cpkw).get(i));
					}

					stb.replace(32, 33, dcrec.zttag);
					stb.replace(33, 35, dcrec.tctag);
					stb.replace(35, 36, dcrec.jgtag);
					stb.replace(36, 45, dcrec.price);
					stb.replace(45, 47, dcrec.tcgh);
					// replace clips an end past the buffer, so cpkwstr fills from column 47 to its
					// own length.
					stb.replace(47, 77, dcrec.cpkwstr);

					outputStreamWriter.write(stb + "\n");
					outputStreamWriter.flush();
				}

			} else {
				if (fileName.equals("\u8bbe\u7f6e.txt")) {

					// One line per SET entry: each replace shrinks the ten-space line to the given
					// text, so id 01 with detail 10 is written as 0110, which ReadData key 21
					// splits back at column 2.
					for (SET set : App.GetSETList()) {
						StringBuffer stb1 = new StringBuffer(6);
						for (int i = 0; i < 10; i++)
							stb1.append(" ");

						stb1.replace(0, 2, set.id);
						stb1.replace(2, 10, set.detail);

						outputStreamWriter.write(stb1 + "\n");
						outputStreamWriter.flush();
					}
				}
			}
			// Closing the writer also closes outputStream.
			outputStreamWriter.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
