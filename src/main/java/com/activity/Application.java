/*
 * Holds the process-wide state of the app as an Android Application: version flags, catalog and
 * set-meal data, settings entries, the current order's records and many single-field values that
 * the send builders read. InitVersion turns CurrentVersion into the S_ flags, and those flags then
 * choose record layouts in getSentStr and the counting and pricing rules in the set-meal helpers.
 * getSentStr and getSentStr1 turn the stored fields and the listYD records into fixed-width
 * strings. They rely on small getters that pad each field with spaces, and on getLength to shrink
 * widths by the number of wide characters. Settings lookups scan listSET for an id string and fall
 * back to a default when no entry matches, and openPort and closePort hand off to WX.
 */
package com.activity;

import BL.WX;

import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vo.CPDetail;
import vo.CPType;
import vo.DCRec;
import vo.KHReq;
import vo.LCLayout;
import vo.SET;
import vo.TCCP;

public class Application extends android.app.Application {
	/**
	 * Copied from Constant.CurrentVersion when the object is built. InitVersion looks it up in
	 * Constant.VersionMap, and getSentStr compares it for funId 16. funId 21 and getTCNum1 read
	 * Constant.CurrentVersion directly, so changing only this field does not affect those two.
	 */
	public String CurrentVersion = Constant.CurrentVersion;
	/**
	 * The S_ flags keep these values until InitVersion runs. S_CP picks the funId 18 layout (0, 1
	 * or 2), S_TC switches the set-meal counting and pricing rules, and S_ZF fixes how many
	 * placeholder entries AddCP puts in each record.
	 */
	public int S_CP = 0;
	public int S_KHYQ = 0;
	public int S_TC = 0;
	public int S_CPSEND = 0;
	public int S_ZS = 0;
	public int S_RS = 0;
	public int S_ZF = 4;
	// 商品处理对象
	public boolean isDownJY = false;
	public List<String> ltdInfo = new ArrayList<String>();
	public List listCPLB;
	public List listKHYQ;
	public List listTC;
	public List<Object> listTJCP;
	public List<Object> listTJCCP;
	/**
	 * getCPName looks lists up here by CPType id, while getCPDetail searches every list in the
	 * map.
	 */
	public Map<String, List<CPDetail>> mapCPB;
	/**
	 * Flat list of TCCP rows scanned by getTCNum, getTCNum1, getTCPrice, getTCYPrice and
	 * getTCUnit; mapTC below holds TCCP lists keyed by tcid and is what IsExchange and getTCzhid
	 * read.
	 */
	public List<TCCP> listTCCP;
	public Map<String, List<TCCP>> mapTC;
	public List listBFMC;
	public List listTCLY;
	public Map<String, List<LCLayout>> mapLC;
	public Map<String, Object> mapMap = new HashMap<String, Object>();
	Map<String, String> MapData_Set;
	public int SEND_FUN_ID;
	public int xpos = 0, ypos = 0;
	public String CPNAME, CPZF, CPUNIT;
	public String CPID = "", CPNAME1, CPUNIT1, CPID1, CPTAG, CPJG, CPSL;
	public boolean showZJE = false, showBtn = false;
	public boolean isDD = false;
	public boolean isDI = false;
	boolean isLoad = false;
	public int currentpage = 1;
	public int pagecount = 1;
	public boolean boldCP = false;
	public boolean initialized = true;
	public boolean IsDownImage = false;
	public List<String> HasDown = new ArrayList<String>();
	public List<String> HasDownF = new ArrayList<String>();
	// 页面id
	public String CurrentPageId = "";
	public String ParentPageId = "";
	public String NextPageId = "";
	// 类别
	public String CurrentLb;
	/**
	 * Static, so the index outlives any single caller. getCurrentXdh reads the digit at this index
	 * and resets the index to 0 when it runs past the end, but never advances it itself.
	 */
	public static int CurrentXdhId = 0;
	public static int CurrentXdh;

	// xml页面布局
	public Map mapLayout;
	// 销售数据测试采集点
	public String TestCon = "";
	public String DownloadCon = "";
	public String SendBack = "";

	public String SEND_LSH = "";
	public String SEND_LSH_DC = "00000000";

	public boolean SendFailed = false;

	public String LRTH = "点选";
	public boolean IS_DIRECT_FSDC = true;
	public String LRCP = "菜号";
	/**
	 * getTXDD reads the SET entry "01" instead of this field; its own fallback when that entry is
	 * missing is also "10".
	 */
	public String TXDD = "10";
	public String XD = "0";
	public String JH = "001";
	public String POINT = "1";
	public boolean IS_SHOW_ZS = false;
	public boolean IS_SHOW_ZM = false;
	public boolean IS_SHOW_KRS = true;
	public String UserId = "";
	public String UserPass = "";
	public boolean IsLoginOff = false;
	public String CurrentUser = "";

	public String TH = "";
	public String RS = "";
	public String KTH = "";
	public String KRS = "";
	public String FWY = "";
	public String BZC = "";
	public String XS = "";
	public String XMM = "";
	public String XMM2 = "";
	public String YTH = "";
	public String XTH = "";
	public String BTH = "";
	public String CTH = "";
	public String DDFS = "";
	public String CTLB = "";
	public String CXTH = "";

	public String CCCL = "";
	public String SL = "";
	public String TCDW = "0";
	public String ZCDW = "0";
	public String ZCJSYG = " ";
	public String ZS = "";
	public String TCYY = "";
	public String ZLLS = "";
	public String ZL = "";
	/**
	 * getZDBZ, getZDBZ0 and getZDBZ1 rewrite strZZDBZ in place, replacing each KHReq name followed
	 * by ";" with its id, so the rewrite persists for later calls; strZDBZ and strZDBZ1 receive
	 * the rewritten copy.
	 */
	public String strZZDBZ = "";
	public String strZDBZ = "";
	public String strZDBZ1 = "";

	public List<String> listclid = new ArrayList<String>();
	public List<String> listclname = new ArrayList<String>();
	private List<String> zzflist = new ArrayList<String>();
	private List<String> zzfdellist = new ArrayList<String>();
	private List<String> zzfidlist = new ArrayList<String>();

	private List<String> zzflist1 = new ArrayList<String>();
	private List<String> zzfdellist1 = new ArrayList<String>();
	private List<String> zzfidlist1 = new ArrayList<String>();

	private List<String> zflist = new ArrayList<String>();
	private List<String> zfdellist = new ArrayList<String>();
	private List<String> zfidlist = new ArrayList<String>();

	private List<String> zflist1 = new ArrayList<String>();
	private List<String> zfdellist1 = new ArrayList<String>();
	private List<String> zfidlist1 = new ArrayList<String>();

	private List<Object> listKS = new ArrayList<Object>();
	/**
	 * Order records (DCRec) appended by AddCP and emptied by clearAll; getSentStr for funId 18,
	 * getSentStr1 and getSentSize read it in list order.
	 */
	public List<Object> listYD = new ArrayList<Object>();

	private List<String> tcidlist = new ArrayList<String>();

	// 套餐实体数据
	public List<TCCP> TCTmplist = new ArrayList<TCCP>();

	public String LostFile = "";
	public List<String> listLostFile = new ArrayList<String>();

	/**
	 * Maps an id to its name; getCPBZ0 and getCPBZ1 use it to turn a name in a record's cpkwstr
	 * back into its id.
	 */
	public Map<String, String> mapKHYQ = new HashMap<String, String>();

	public String IMG_LOCAL_PATH = "";
	public String IMG_SERVER_PATH = "";
	public String LOCAL_PATH = "";

	/**
	 * Settings entries matched by id strings such as "01" or "02". Lookups differ in which entry
	 * decides: the first with the id, any with the id and a given detail, or in getOpenStr the
	 * last. Each lookup returns a fallback when nothing matches.
	 */
	public List<SET> listSET = new ArrayList<SET>();
	public String CTCZ_DDFS = "", CTCZ_TH = "", CTCZ_RS = "", CTCZ_FWY = "",
			CTCZ_YTH = "", CTCZ_XTH = "";
	public String CTCX_LB = "", CTCX_TH = "";
	public String HD_CPID = "";
	public String LSC_TH = "", LSC_CPID = "", LSC_DW = "", LSC_CPMC = "",
			LSC_SL = "", LSC_JG = "", LSC_DJ = "", LSC_ZF = "";
	public String TC_TH = "", TC_CPID = "", TC_SL = "", TC_ZS = "", TC_YY = "";
	public String CC_TH = "", CC_CL = "", CC_CPID = "";
	public String XT_YMM = "", XT_XMM = "";
	public String ZLQR_TH = "", ZLQR_CPID = "", ZLQR_ZLLS = "", ZLQR_ZL = "";
	public String ZC_TH = "", ZC_CPID = "", ZC_SL = "", ZC_ZS = "";
	public String SCYQ_TH = "", SCYQ_YQ = "";
	public String JZ_TH = "";
	public String DY_TH = "";
	public boolean IsEnter = false;
	public boolean IsShowAdmin = false;
	public int TIME = 0;
	public boolean IsShowVideo = false;
	public boolean IsVideoCanShow = true;
	public String VideoName = "";
	public String VideoTime = "0";
	public String VideoUnit = "";

	public boolean cpshow = false;

	public Typeface tf;
	public boolean useTypeface = false;

	/**
	 * Appends one record to listYD with fixed defaults: cpzs of four spaces, an empty cpkwstr, and
	 * zttag and jgtag set to "0". The placeholder list size comes from whatever S_ZF holds when
	 * AddCP runs.
	 */
	public void AddCP(String cpid, String cpnum, String price, String tctag,
			String tcgh) {
		DCRec dc = new DCRec();
		dc.lsh = "2012001";
		dc.cpid = cpid;
		dc.cpnum = cpnum;
		dc.cpzs = "    ";
		List<String> zf = new ArrayList<String>();
		for (int i = 0; i < S_ZF; i++) {
			// Each placeholder is the literal "000". Since string literals are interned, it is the
			// same object that the == tests in getCPBZ0 and getCPBZ1 stop on.
			zf.add("000");
		}
		dc.cpkw = zf;
		dc.cpkwstr =	"";
		dc.tctag = tctag;
		dc.zttag = "0";
		dc.jgtag = "0";
		dc.price = price;
		dc.tcgh = tcgh;
		GetYDList().add(dc);
	}

	public List<Object> GetKSList() {
		return listKS;
	}

	public List<SET> GetSETList() {
		return listSET;
	}

	public List<Object> GetYDList() {
		return listYD;
	}

	/**
	 * Sets the seven S_ flags from the version's number in Constant.VersionMap. The lookup result
	 * is unboxed for the switch, so a version missing from the map throws NullPointerException,
	 * and a number outside 1 to 12 leaves the flags unchanged. Only cases 6 and 8 raise S_ZF to 6.
	 * S_CP is 1 in cases 6 and 8, 2 in cases 7, 9, 10 and 12, and 0 in the others.
	 */
	public void InitVersion() {
		switch (Constant.VersionMap.get(CurrentVersion)) {
		case 1:
			S_CP = 0;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		case 2:
			S_CP = 0;
			S_KHYQ = 1;
			S_TC = 0;
			S_CPSEND = 0;
			S_ZS = 0;
			S_RS = 0;
			S_ZF = 4;
			break;
		case 3:
			S_CP = 0;
			S_KHYQ = 0;
			S_TC = 0;
			S_CPSEND = 1;
			S_ZS = 0;
			S_RS = 0;
			S_ZF = 4;
			break;
		case 4:
			S_CP = 0;
			S_KHYQ = 0;
			S_TC = 0;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 0;
			S_ZF = 4;
			break;
		case 5:
			S_CP = 0;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		case 6:
			S_CP = 1;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 6;
			break;
		case 7:
			S_CP = 2;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		case 8:
			S_CP = 1;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 6;
			break;
		case 9:
			S_CP = 2;
			S_KHYQ = 1;
			S_TC = 0;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		case 10:
			S_CP = 2;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		case 11:
			S_CP = 0;
			S_KHYQ = 1;
			S_TC = 1;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		case 12:
			S_CP = 2;
			S_KHYQ = 1;
			S_TC = 0;
			S_CPSEND = 1;
			S_ZS = 1;
			S_RS = 1;
			S_ZF = 4;
			break;
		}
	}

	/**
	 * Returns the detail of the first SET entry with id "02", or "6" when there is no such entry.
	 */
	public String getXdh() {
		if (GetSETList().isEmpty()) {
			return "6";
		}
		Iterator it = GetSETList().iterator();
		while (true) {
			if (!it.hasNext())
				return "6";
			SET set = (SET) it.next();
			if (!set.id.equals("02"))
				continue;

			return set.detail;
		}

	}

	/**
	 * True when the "02" detail has more than one character; for example "6" gives false and "123"
	 * gives true, in which case getSentDelayTime uses a delay of 1.
	 */
	public boolean IsDxd() {
		return getXdh().length() > 1;
	}

	/**
	 * Stores into the static CurrentXdh instead of returning a value. With detail "123" and
	 * CurrentXdhId 1 it stores 2; with CurrentXdhId 5 the index is first reset to 0, so it stores
	 * 1. A single-character detail is parsed whole, and a non-digit character throws
	 * NumberFormatException.
	 */
	public void getCurrentXdh() {
		String str = getXdh();
		if (str.length() > 1) {
			if (CurrentXdhId > str.length() - 1)
				CurrentXdhId = 0;
			CurrentXdh = Integer.valueOf(str.substring(CurrentXdhId, 1
					+ CurrentXdhId));
		} else {
			CurrentXdh = Integer.valueOf(str);
		}
	}

	/**
	 * True when tcid's list in mapTC has a row whose tag is "0" and whose tczhid equals the one
	 * getTCzhid finds for cpid. An unknown tcid gives false, and a cpid that is not in the list is
	 * compared as "".
	 */
	public boolean IsExchange(String tcid, String cpid) {
		if (mapTC.get(tcid) != null) {
			Iterator it = mapTC.get(tcid).iterator();
			while (true) {
				if (!it.hasNext())
					return false;
				TCCP tccp = (TCCP) it.next();
				// getTCzhid is evaluated again for every row, and each call rescans the list from
				// the start.
				if ((tccp.tczhid.equals(getTCzhid(tcid,
						cpid)))
						&& (tccp.tag.equals("0")))
					return true;
			}
		}
		return false;
		
	}

	/**
	 * Builds the fixed-width text for send code funId. Most codes fill a space buffer of set
	 * width and overwrite ranges in it, and codes not handled here return "". StringBuffer.replace
	 * clamps an end past the buffer length, so a value longer than its range is not cut: it
	 * lengthens the result and shifts every later field right.
	 */
	public String getSentStr(int funId) {
		String str = "";
		// funId 29: the user id padded to 10, then the password padded to 8, giving 18 characters
		// when both values fit.
		if (funId == 29) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 18) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getUserId_2());
			sb.replace(10, 18, getUserPass());
			return sb.toString();
		}
		if (funId == 7) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 2) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 2, getCTLB());
			return sb.toString();
		} else if (funId == 8) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 4) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 4, getCXTH());
			return sb.toString();
		} else if (funId == 10) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 4) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 4, getCXTH());
			return sb.toString();
		} else if (funId == 12) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 20) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getDDFS());
			sb.replace(10, 20, getKTH());
			return sb.toString();
		} else if (funId == 13) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 25) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 20, getKRS());
			sb.replace(20, 25, getFWY());
			return sb.toString();
		} else if (funId == 14) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 17) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getYTH());
			sb.replace(10, 17, getXTH());
			return sb.toString();
		} else if (funId == 15) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 17) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getYTH());
			sb.replace(10, 17, getBTH());
			return sb.toString();
		} else if (funId == 16) {

			// Versions "6.03" and "6.05" use the same 20-character layout as funId 12; every other
			// version sends only the 7-character padded CTH, as funId 26 does.
			if (CurrentVersion.equals("6.03")) {
				StringBuffer sb = new StringBuffer();
				int i = 0;
				while (i < 20) {
					sb.append(" ");
					i++;
				}
				sb.replace(0, 10, getDDFS());
				sb.replace(10, 20, getKTH());
				return sb.toString();
			} else if (CurrentVersion.equals("6.05")) {
				StringBuffer sb = new StringBuffer();
				int i = 0;
				while (i < 20) {
					sb.append(" ");
					i++;
				}
				sb.replace(0, 10, getDDFS());
				sb.replace(10, 20, getKTH());
				return sb.toString();
			} else {
				StringBuffer sb = new StringBuffer();
				int i = 0;
				while (i < 7) {
					sb.append(" ");
					i++;
				}

				sb.replace(0, 7, getCTH());
				return sb.toString();
			}
		} else if (funId == 17) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 25) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 20, getKRS());
			sb.replace(20, 25, getFWY());
			return sb.toString();
		} else if (funId == 19) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 15) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 15, getCPID());
			return sb.toString();
		} else if (funId == 20) {
			// Field widths here shrink by the wide-character counts of CPUNIT1 and CPNAME1, and
			// getCPUNIT1 and getCPNAME1 are shortened by the same counts, so each later field
			// starts that many positions earlier. With 1 wide character in CPUNIT1 and 2 in
			// CPNAME1, the fields fall as follows: unit 20 to 29, name 29 to 47, CPSL 47 to 57,
			// CPJG 57 to 67, CPTAG 67 to 77. CPZF then runs from 77 to 95, less its own wide
			// count.
			StringBuffer sb = new StringBuffer();
			for (int k = 0; k < 98; k++) {
				sb.append(" ");
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 20, getCPID1());

			sb.replace(20, 30 - getLength(getCPUNIT1()),
					getCPUNIT1());
			sb.replace(30 - getLength(getCPUNIT1()), 50
					- getLength(getCPUNIT1()) - getLength(getCPNAME1()),
					getCPNAME1());
			sb.replace(50 - getLength(getCPUNIT1())
					- getLength(getCPNAME1()), 60 - getLength(getCPUNIT1())
					- getLength(getCPNAME1()), getCPSL());
			sb.replace(60 - getLength(getCPUNIT1())
					- getLength(getCPNAME1()), 70 - getLength(getCPUNIT1())
					- getLength(getCPNAME1()), getCPJG());
			sb.replace(70 - getLength(getCPUNIT1())
					- getLength(getCPNAME1()), 80 - getLength(getCPUNIT1())
					- getLength(getCPNAME1()), getCPTAG());
			sb.replace(
					80 - getLength(getCPUNIT1()) - getLength(getCPNAME1()),
					98 - getLength(getCPUNIT1()) - getLength(getCPNAME1())
							- getLength(getCPZF()), getCPZF());

			Log.v("ktsent", sb.toString());
			return sb.toString();
		} else if (funId == 21) {
			// With S_CP 0, 50 characters are sent: KTH, CPID padded to 10, SL, ZS and TCYY. When
			// Constant.CurrentVersion is "6.1", the ZS slot instead holds the raw CPUNIT in a
			// field shortened by its wide count, and TCYY moves left by that same count.
			StringBuffer sb = new StringBuffer();
			if (S_CP == 0) {
				int i = 0;
				while (i < 50) {
					sb.append(" ");
					i++;
				}
				sb.replace(0, 10, getKTH());
				sb.replace(10, 20, getCPID1());
				sb.replace(20, 30, getSL());
				if (Constant.CurrentVersion.equals("6.1")) {
					sb.replace(30, 40 - getLength(CPUNIT),
							CPUNIT);
					sb.replace(40 - getLength(CPUNIT), 50
							- getLength(CPUNIT), getTCYY());
				} else {
					sb.replace(30, 40, getZS());
					sb.replace(40, 50, getTCYY());
				}
			} else {
				// Any S_CP other than 0 sends 60 characters, with TCDW placed between SL and ZS.
				int i = 0;
				while (i < 60) {
					sb.append(" ");
					i++;
				}
				sb.replace(0, 10, getKTH());
				sb.replace(10, 20, getCPID1());
				sb.replace(20, 30, getSL());
				sb.replace(30, 40, getTCDW());
				sb.replace(40, 50, getZS());
				sb.replace(50, 60, getTCYY());
			}
			return sb.toString();
		} else if (funId == 22) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 7) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 7, getTH());
			return sb.toString();
		} else if (funId == 23) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 7) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 7, getTH());
			return sb.toString();
		} else if (funId == 24) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 15) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 15, getCPID());
			return sb.toString();
		} else if (funId == 26) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 7) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 7, getCTH());
			return sb.toString();
		} else if (funId == 30) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 18) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getXMM());
			sb.replace(10, 18, getXMM2());
			return sb.toString();
		} else if (funId == 31) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 40) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 20, getCPID1());
			sb.replace(20, 30, getZLLS());
			sb.replace(30, 40, getZL());
			return sb.toString();
		} else if (funId == 32) {
			StringBuffer sb = new StringBuffer();
			if (S_CP == 0) {
				int i = 0;
				while (i < 40) {
					sb.append(" ");
					i++;
				}
				sb.replace(0, 10, getKTH());
				sb.replace(10, 20, getCPID1());
				sb.replace(20, 30, getSL());
				sb.replace(30, 40, getZS());
			} else {
				int i = 0;
				while (i < 60) {
					sb.append(" ");
					i++;
				}
				sb.replace(0, 10, getKTH());
				sb.replace(10, 20, getCPID1());
				sb.replace(20, 30, getSL());
				sb.replace(30, 40, getZCDW());
				sb.replace(40, 50, getZS());
				sb.replace(50, 60, getJSYG());
			}
			return sb.toString();
		} else if (funId == 34) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 20) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getTH());
			// getTH pads to 7, so after the first replace the buffer is 17 characters: TH and 10
			// spaces. The second range is then clamped to 10 to 17, which gives TH, three spaces
			// and the full getZDBZ0 string.
			sb.replace(10, 22, getZDBZ0());
			return sb.toString();
		} else if (funId == 36) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 7) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 7, getTH());
			return sb.toString();
		} else if (funId == 38) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 7) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 7, getTH());
			return sb.toString();
		} else if (funId == 39) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 20) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, 10, getKTH());
			sb.replace(10, 20, getCCCL());
			return sb.toString();
		} else if (funId == 18) {

			// The 41-character header is prefilled with "Z". TH goes in 0 to 7, RS in 7 to 11 and
			// getZDBZ0 from 11, then "0000" at 29 less the wide count of getZDBZ0. When getZDBZ0
			// is 18 characters with no wide ones, positions 33 to 41 keep their Z filler and the
			// first record starts at 41.
			if (S_CP == 0) {
				StringBuffer sb = new StringBuffer();
				int n = 0;
				while (n < 41) {
					sb.append("Z");
					n++;
				}
				sb.replace(0, 0 + 7, getTH());
				sb.replace(0 + 7, 11, getRS());
				sb.replace(11, 29, getZDBZ0());
				sb.replace(29 - getLength(getZDBZ0()), 33
						- getLength(getZDBZ0()), "0000");

				// i: start of the current record, advanced after each record
				int i = 0;
				for (int j = 0; j < GetYDList().size(); j++) {
					DCRec rec = (DCRec) GetYDList().get(j);

					// zl is the wide-character count of this record's cpbz. The record takes 41 -
					// zl positions, and exactly that many "X" are appended first so the replaces
					// below overwrite filler instead of growing the buffer.
					int zl = getLength(this.getCPBZ0(rec.cpkwstr,rec.cpkw));
					Log.v("作法汉字长度", zl + "");
					for (int k = 0; k < 41 - zl; k++) {
						sb.append("X");
					}

					// Only the first record takes its start from the header: 41 less the wide
					// count of getZDBZ0, matching the shift of the "0000" field. Every later start
					// is the end of the previous record.
					if (j == 0) {
						i = 41 - getLength(getZDBZ0());
					}
					 
					// Record layout from i: cpid 5, getSl 4, getZs 4, cpbz plus "000000" in 18 -
					// zl, then zttag 1, tctag 2, jgtag 1 and price 6. With i = 41 and zl = 0 these
					// start at 41, 46, 50, 54, 72, 73, 75 and 76, and the record ends at 82.
					sb.replace(0 + i, 0 + i + 5, rec.cpid);
					// 数量
					sb.replace(0 + i + 5, 0 + i + 9,
							getSl(rec.cpnum));
					// 赠送
					sb.replace(0 + i + 9, 0 + i + 13,
							getZs(rec.cpzs));
					String cpbz = getCPBZ0(rec.cpkwstr,
							rec.cpkw);
					sb.replace(0 + i + 13, 0
							+ i
							+ 13
							+ (18 - getLength(cpbz)),
							cpbz + "000000");
					sb.replace(0 + i + 13 + (18 - this
							.getLength(cpbz)), 0 + i + 13 + (19 - this
							.getLength(cpbz)), rec.zttag);
					sb.replace(0 + i + 13 + (19 - this
							.getLength(cpbz)), 0 + i + 13 + (21 - this
							.getLength(cpbz)), rec.tctag);
					sb.replace(0 + i + 13 + (21 - this
							.getLength(cpbz)), 0 + i + 13 + (22 - this
							.getLength(cpbz)), rec.jgtag);
					sb.replace(0 + i + 13 + (22 - this
							.getLength(cpbz)), 0 + i + 13 + (28 - this
							.getLength(cpbz)), rec.price);
					// Advances by 41 - zl, the same amount appended for this record; for example,
					// with zl = 2 a record starting at 82 is followed by one at 121.
					i = 0 + i + 13 + (28 - this.getLength(cpbz));
				}

				Log.v("sent", sb.toString());
				return sb.toString();
			} else if (S_CP == 1) {
				StringBuffer sb = new StringBuffer();
				int n = 0;
				while (n < 41) {
					sb.append("Z");
					n++;
				}
				sb.replace(0, 0 + 7, getTH());
				sb.replace(7, 11, getRS());
				sb.replace(11, 29, getZDBZ1());
				sb.replace(29 - getLength(getZDBZ1()), 33
						- getLength(getZDBZ1()), this.getBZC());

				sb.replace(33 - getLength(getZDBZ1()), 35
						- getLength(getZDBZ1()), getXS());
				int i = 0;
				for (int j = 0; j < GetYDList().size(); j++) {
					DCRec rec = (DCRec) GetYDList().get(j);
					int zl = getLength(this.getCPBZ1(rec.cpkwstr,rec.cpkw));
					Log.v("作法汉字长度", zl + "");
					for (int k = 0; k < 41 - zl; k++) {
						sb.append("X");
					}
					if (j == 0) {
						i = 41 - getLength(getZDBZ1());
					}

					sb.replace(0 + i, 0 + i + 5, rec.cpid);
					sb.replace(0 + i + 5, 0 + i + 9,getSl(rec.cpnum));
					sb.replace(0 + i + 9, 0 + i + 13,getZs(rec.cpzs));

					// Records here use getCPBZ1 in the 18-unit field, with no "000000" appended.
					String cpbz = getCPBZ1(rec.cpkwstr,rec.cpkw);
					sb.replace(0 + i + 13, 0
							+ i
							+ 13
							+ (18 - getLength(cpbz)),
							cpbz);
					sb.replace(0 + i + 13 + (18 - this
							.getLength(cpbz)), 0 + i + 13 + (19 - this
							.getLength(cpbz)), rec.zttag);
					sb.replace(0 + i + 13 + (19 - this
							.getLength(cpbz)), 0 + i + 13 + (21 - this
							.getLength(cpbz)), rec.tctag);
					sb.replace(0 + i + 13 + (21 - this
							.getLength(cpbz)), 0 + i + 13 + (22 - this
							.getLength(cpbz)), rec.jgtag);
					sb.replace(0 + i + 13 + (22 - this
							.getLength(cpbz)), 0 + i + 13 + (28 - this
							.getLength(cpbz)), rec.price);
					i = 0 + i + 13 + (28 - this.getLength(cpbz));
				}
				Log.v("sent", sb.toString());
				return sb.toString();
			} else if (S_CP == 2) {
				// Header as for S_CP 1 (getZDBZ1, BZC, XS), records as for S_CP 0 (getCPBZ0
				// followed by "000000").
				StringBuffer sb = new StringBuffer();
				int n = 0;
				while (n < 41) {
					sb.append("Z");
					n++;
				}
				sb.replace(0, 0 + 7, getTH());
				sb.replace(0 + 7, 11, getRS());
				sb.replace(11, 29, getZDBZ1());
				sb.replace(29 - getLength(getZDBZ1()), 33
						- getLength(getZDBZ1()), this.getBZC());
				sb.replace(33 - getLength(getZDBZ1()), 35
						- getLength(getZDBZ1()), getXS());
				int i = 0;
				for (int j = 0; j < GetYDList().size(); j++) {
					DCRec rec = (DCRec) GetYDList().get(j);

					int zl = getLength(this.getCPBZ0(rec.cpkwstr,rec.cpkw));
					Log.v("作法汉字长度", zl + "");
					for (int k = 0; k < 41 - zl; k++) {
						sb.append("X");
					}
					if (j == 0) {
						i = 41 - getLength(getZDBZ1());
					}
					sb.replace(0 + i, 0 + i + 5,rec.cpid);
					sb.replace(0 + i + 5, 0 + i + 9,getSl(rec.cpnum));
					sb.replace(0 + i + 9, 0 + i + 13,getZs(rec.cpzs));
					String cpbz = getCPBZ0(rec.cpkwstr,rec.cpkw);
					sb.replace(0 + i + 13, 0
							+ i
							+ 13
							+ (18 - getLength(cpbz)),
							cpbz + "000000");
					sb.replace(0 + i + 13 + (18 - this
							.getLength(cpbz)), 0 + i + 13 + (19 - this
							.getLength(cpbz)), rec.zttag);
					sb.replace(0 + i + 13 + (19 - this
							.getLength(cpbz)), 0 + i + 13 + (21 - this
							.getLength(cpbz)), rec.tctag);
					sb.replace(0 + i + 13 + (21 - this
							.getLength(cpbz)), 0 + i + 13 + (22 - this
							.getLength(cpbz)), rec.jgtag);
					sb.replace(0 + i + 13 + (22 - this
							.getLength(cpbz)), 0 + i + 13 + (28 - this
							.getLength(cpbz)), rec.price);
					i = 0 + i + 13 + (28 - this.getLength(cpbz));
				}
				Log.v("sent", sb.toString());
				return sb.toString();
			}
		}

		// Reached for any funId not handled above, and for funId 18 when S_CP is not 0, 1 or 2;
		// the result is then "".
		return str;
	}

	/**
	 * Builds the same header and record order as funId 18, but at fixed offsets with no
	 * wide-character adjustment: record j starts at (1 + j) * 41 and first gets 41 "X" of filler.
	 * funId 29 instead writes the user id at 0 and the password at 10 in a 100-space buffer, both
	 * unpadded.
	 */
	public String getSentStr1(int funId) {
		String str = "";
		if (funId == 29) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < 100) {
				sb.append(" ");
				i++;
			}
			sb.replace(0, UserId.length(), UserId);
			sb.replace(10, UserPass.length() + 10, UserPass);
			return sb.toString();
		}
		StringBuffer sb = new StringBuffer();
		int n = 0;
		while (n < 41) {
			sb.append("Z");
			n++;
		}
		sb.replace(0, 0 + 7, getTH());
		sb.replace(0 + 7, 11, getRS());
		sb.replace(11, 29, getZDBZ());
		sb.replace(29, 33, "0000");

		for (int j = 0; j < GetYDList().size(); j++) {
			for (int i = 0; i < 41; i++) {
				sb.append("X");
			}

			DCRec rec = (DCRec) GetYDList().get(j);
			sb.replace(0 + (1 + j) * 41,0 + (1 + j) * 41 + 5, rec.cpid);
			sb.replace(0 + (1 + j) * 41 + 5, 0 + (1 + j)
					* 41 + 9, getSl(rec.cpnum));
			sb.replace(0 + (1 + j) * 41 + 9, 0 + (1 + j)
					* 41 + 13, getZs(rec.cpzs));
			// getBZ is at least 12 characters and fills 13 to 25 of the record, while 25 to 31
			// keep their "X" filler ahead of zttag. For example, record 0 spans 41 to 82, with
			// cpid at 41 and price at 76.
			sb.replace(0 + (1 + j) * 41 + 13, 0 + (1 + j)
					* 41 + 25, getBZ(rec.cpkwstr));
			sb.replace(0 + (1 + j) * 41 + 13 + 18,
					0 + (1 + j) * 41 + 13 + 19, rec.zttag);
			sb.replace(0 + (1 + j) * 41 + 13 + 19,
					0 + (1 + j) * 41 + 13 + 21, rec.tctag);
			sb.replace(0 + (1 + j) * 41 + 13 + 21,
					0 + (1 + j) * 41 + 13 + 22, rec.jgtag);
			sb.replace(0 + (1 + j) * 41 + 13 + 22, 0
					+ (1 + j) * 41 + 13 + 28, rec.price);
		}

		Log.v("sent", sb.toString());

		return sb.toString();
	}

	public void clearAll() {
		listYD.clear();
	}

	/**
	 * Pads BTH with spaces on the right to 7 characters; for example "12" gives "12" and five
	 * spaces. A longer value is returned whole, because the replace end past the buffer is
	 * clamped. The other padding getters below work the same way with their own widths.
	 */
	public String getBTH() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 7) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, BTH.length(), BTH);
		return sb.toString();
	}

	/**
	 * Replaces each listKHYQ name followed by ";" with its id, then pads the result to 12 with
	 * spaces. For example, "xyz;" with a KHReq of name "xyz" and id "012" gives "012" plus 9
	 * spaces.
	 */
	public String getBZ(String cpkwstr) {
		String bz = cpkwstr;
		int k = 0;
		while (k < listKHYQ.size()) {
			if (bz.contains(((KHReq) listKHYQ.get(k)).name + ";"))
				bz = bz.replace(
						((KHReq) listKHYQ.get(k)).name + ";", ((KHReq) listKHYQ
								.get(k)).id);
			k++;
		}

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 12) {
			sb.append(" ");
			i++;
		}

		// Text longer than 12 replaces the whole buffer and is returned whole.
		if (bz.length() > 12)
			sb.replace(0, 12, bz);
		else
			sb.replace(0, bz.length(), bz);

		return sb.toString();
	}

	public String getBZC() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 4) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, BZC.length(), BZC);
		return sb.toString();

	}

	public String getCCCL() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CCCL.length(), CCCL);
		return sb.toString();
	}

	/**
	 * Maps names back to ids for the cpkw ids before the first null or "000" entry, at most four.
	 * With "012" mapped to "xyz", "xyz;" becomes "012"; a name without a ";" after it is left as
	 * it is. The text is padded to at least 12 and cut with Constant.subStringByByte. When the
	 * cut's length plus its wide count exceeds 12 (so each wide character counts twice), the
	 * 11-unit cut with "X" appended is returned instead.
	 */
	public String getCPBZ0(String cpkwstr, Object cpkw) {
		List listKHReq = (List) cpkw;
		String str = cpkwstr;
		Log.v("str====", str.length() + "::" + cpkwstr);
		if (!str.equals("")) {
			for (int k = 0;; k++) {
				// cpkw must reach four entries, or hold null or "000", before it ends; the 4- or
				// 6-entry lists built by AddCP meet this.
				if ((k >= 4) || (listKHReq.get(k) == null)
						|| (listKHReq.get(k) == "000"))
					break;
				if (mapKHYQ.get((listKHReq.get(k)).toString()) != null)
					if (str.contains(mapKHYQ
							.get((listKHReq.get(k)).toString()))) {
						Log.v("khyqcc", (listKHReq.get(k)).toString() + ":"
								+ mapKHYQ.get((listKHReq.get(k)).toString()));
						str = str.replace(
								mapKHYQ.get((listKHReq.get(k)).toString()) + ";", (listKHReq
										.get(k)).toString());
					}

			}
		}

		Log.v("cpbz", Constant.subStringByByte(str, 0, 12));
		StringBuffer sb = new StringBuffer();
		int n = 0;
		while (n < 12) {
			sb.append(" ");
			n++;
		}
		if (str.length() > 12)
			sb.replace(0, 12, str);
		else
			sb.replace(0, str.length(), str);

		if ((Constant.subStringByByte(sb.toString(), 0, 12).length() + this
				.getLength(Constant.subStringByByte(sb.toString(), 0, 12))) > 12)
			return Constant.subStringByByte(sb.toString(), 0, 11) + "X";
		else
			return Constant.subStringByByte(sb.toString(), 0, 12);
	}

	/**
	 * The same name-to-id replacement as getCPBZ0, over up to six cpkw ids with a size check, but
	 * in an 18-unit field. For example, a cut of 10 characters with 5 wide ones counts 15 and is
	 * kept. A cut of 12 with 7 wide counts 19 and becomes the 17-unit cut plus "X".
	 */
	public String getCPBZ1(String cpkwstr, Object cpkw) {
		List listKHReq = (List) cpkw;
		String str = cpkwstr;
		if (!str.equals("")) {
			for (int k = 0;; k++) {
				if ((k >= 6) || (listKHReq.size() <= k)
						|| (listKHReq.get(k) == null)
						|| (listKHReq.get(k) == "000"))
					break;
				if (mapKHYQ.get((listKHReq.get(k)).toString()) != null)
					if (str.contains(mapKHYQ
							.get((listKHReq.get(k)).toString())))
						str = str.replace(
								mapKHYQ.get((listKHReq.get(k)).toString()) + ";", (listKHReq
										.get(k)).toString());

			}

		}
		StringBuffer sb = new StringBuffer();
		int n = 0;
		while (n < 18) {
			sb.append(" ");
			n++;
		}
		if (str.length() > 18)
			sb.replace(0, 18, str);
		else
			sb.replace(0, str.length(), str);

		if ((Constant.subStringByByte(sb.toString(), 0, 18).length() + this
				.getLength(Constant.subStringByByte(sb.toString(), 0, 18))) > 18)
			return Constant.subStringByByte(sb.toString(), 0, 17) + "X";
		else
			return Constant.subStringByByte(sb.toString(), 0, 18);
	}

	/**
	 * Returns the first CPDetail with the id across all lists in mapCPB, or null. With the same id
	 * in two lists, which one is returned follows the map's key iteration order.
	 */
	public CPDetail getCPDetail(String id) {

		Iterator keys = mapCPB.keySet().iterator();

		while (true) {
			if (!keys.hasNext())
				break;
			Iterator it = mapCPB.get(keys.next())
					.iterator();

			while (it.hasNext()) {
				CPDetail cp = (CPDetail) it.next();
				if (cp.id.equals(id)) {
					return cp;
				}
			}
		}

		return null;
	}

	public String getCPID() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 5) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPID.length(), CPID);

		return sb.toString();
	}

	/**
	 * Pads CPID, the same field getCPID pads to 5, to 10 characters; CPID1 is not read here.
	 */
	public String getCPID1() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPID.length(), CPID);

		return sb.toString();
	}

	public String getCPJG() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPJG.length(), CPJG);

		return sb.toString();
	}

	public String getCPNAME() {
		return this.CPNAME;
	}

	/**
	 * Pads CPNAME1 to 20 less its wide count, so the width is 20 when each wide character counts
	 * twice; for example, two wide characters give those two plus 16 spaces.
	 */
	public String getCPNAME1() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 20 - getLength(CPNAME1)) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPNAME1.length(), CPNAME1);

		return sb.toString();
	}

	/**
	 * Looks only in the lists reachable from listCPLB ids, in that order, and skips categories
	 * with no list; returns "" when nothing matches, where getCPDetail returns null.
	 */
	public String getCPName(String id) {
		Iterator iterator = listCPLB.iterator();
		while (iterator.hasNext()) {
			CPType type = (CPType) iterator.next();
			if (mapCPB.get(type.id) == null)
				continue;
			Iterator iterator2 = mapCPB.get(type.id).iterator();
			while (iterator2.hasNext()) {
				CPDetail cp = (CPDetail) iterator2.next();
				if (cp.id.equals(id))
					return cp.name;
			}
		}
		return "";
	}

	public String getCPSL() {

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPSL.length(), CPSL);

		return sb.toString();

	}

	/**
	 * True when any SET entry has id "15" and detail "0"; isShowJY applies the same test.
	 */
	public boolean getCPShow() {
		boolean flag = false;
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return flag;
			SET set = (SET) iterator.next();
			if (set.id.equals("15") && set.detail.equals("0"))
				return true;
		} while (true);
	}

	public String getCPTAG() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPTAG.length(), CPTAG);

		return sb.toString();
	}

	public String getCPUNIT() {
		return CPUNIT;
	}

	/**
	 * Pads CPUNIT1 to 10 less its wide count; for example, one wide character gives it plus 8
	 * spaces, nine characters in all. funId 20 shifts its later fields by the same count.
	 */
	public String getCPUNIT1() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10 - getLength(CPUNIT1)) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPUNIT1.length(), CPUNIT1);

		return sb.toString();
	}

	/**
	 * Pads CPZF to 18 less its wide count, the width of the last funId 20 field.
	 */
	public String getCPZF() {

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 18 - getLength(CPZF)) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CPZF.length(), CPZF);

		return sb.toString();

	}

	public String getCTH() {

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 7) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, CTH.length(), CTH);
		return sb.toString();

	}

	/**
	 * Returned unpadded; funId 7 replaces its whole 2-space buffer with it, so the result is
	 * exactly CTLB, and "A" stays one character.
	 */
	public String getCTLB() {
		return CTLB;

	}

	/**
	 * Returned unpadded; funId 8 and 10 replace their whole 4-space buffer with it, so the result
	 * is exactly CXTH.
	 */
	public String getCXTH() {
		return CXTH;

	}

	public String getDDFS() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, DDFS.length(), DDFS);

		return sb.toString();

	}

	/**
	 * True when any entry with id "07" has detail "0"; other "07" details, an empty detail or no
	 * such entry give false.
	 */
	public boolean getFSDC() {
		boolean flag = false;
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return flag;

			SET set = (SET) iterator.next();
			if (set.id.equals("07") && !set.detail.equals("")) {
				if (set.detail.equals("0"))
					return true;

				if (set.id.equals("1")) {
					return false;
				}
			}
		} while (true);
	}

	public String getFWY() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 5) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, FWY.length(), FWY);

		return sb.toString();

	}

	/**
	 * Returns 1 when getInputType_THFS gives 0. When it gives 1, the result is 2 if the first "10"
	 * entry with a non-empty detail has "0" or no such entry exists, and 3 for any other detail.
	 */
	public int getInputType_TH() {

		int input_thfs = this.getInputType_THFS();
		if (input_thfs == 1) {
			Iterator iterator = GetSETList().iterator();
			do {
				if (!iterator.hasNext())
					return 2;
				SET set = (SET) iterator.next();
				if (set.id.equals("10") && !set.detail.equals(""))
					if (set.detail.equals("0")) {
						return 2;
					} else {
						return 3;
					}
			} while (true);

		} else if (input_thfs == 0)
			return 1;
		else
			return 2;

	}

	/**
	 * Only the first "05" entry counts: detail "0" or an empty detail gives 0, anything else gives
	 * 1, and no entry gives 0.
	 */
	public int getInputType_THFS() {
		int i = 0;
		;
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return 0;
			SET set = (SET) iterator.next();
			if (set.id.equals("05")) {
				if (!set.detail.equals("")) {
					if (set.detail.equals("0"))
						i = 0;
					else
						return 1;
				}
				break;
			}
		} while (true);

		return i;
	}

	public String getJSYG() {
		return String.valueOf(ZCJSYG);
	}

	/**
	 * Counts characters from U+0391 through U+FFE5, a range that takes in Greek, Cyrillic, CJK
	 * ideographs and fullwidth forms, while other characters add nothing. For example, "ab"
	 * followed by two ideographs returns 2. Callers subtract this count from field widths, and a
	 * null text throws NullPointerException.
	 */
	public int getLength(String text) {
		String str = "";
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			str = text.substring(i, 1 + i);
			if (str.matches("[Α-￥]"))
				count = 1 + count;
			else
				count += 0;
		}
		return count;
	}

	/**
	 * Concatenates the current Xdh digit, the "04" detail and the "03" detail in that order, and a
	 * later entry with the same id overwrites an earlier one. For example, "02" = "12", "03" =
	 * "AB", "04" = "CD" and CurrentXdhId 1 give "2CDAB", and missing entries contribute "".
	 */
	public String getOpenStr() {
		Iterator it;
		String str1 = "";
		String str2 = "";
		String str3 = "";
		it = this.GetSETList().iterator();
		while (true) {
			if (!it.hasNext())
				break;
			SET set = (SET) it.next();
			if (set.id.equals("02")) {

				str1 = set.detail;
				continue;
			}
			if (set.id.equals("03")) {
				str2 = set.detail;
				continue;
			}
			if (set.id.equals("04"))
				str3 = set.detail;
		}
		// Updates the static CurrentXdh read on the next line, and may reset CurrentXdhId to 0.
		getCurrentXdh();
		String str4 = "" + CurrentXdh;
		return str4 + str3 + str2;
	}

	/**
	 * Returns the record count, whatever funId is.
	 */
	public int getSentSize(int funId) {
		return GetYDList().size();
	}

	/**
	 * funId is not read. With more than one "02" character the delay is 1; otherwise it is the
	 * "01" detail parsed as an int (default 10), and a non-numeric detail throws
	 * NumberFormatException.
	 */
	public int getSentDelayTime(int funId) {
		int delay = 0;
		if (IsDxd())
			delay = 1;
		else
			delay = Integer.parseInt(getTXDD());
		return delay;
	}

	/**
	 * Right-aligns the Constant.df1 form of cpnum in 4 characters, or returns "9999" when that
	 * form is longer than 4. For example, a formatted "2" becomes three spaces then "2".
	 * Non-numeric cpnum makes Float.valueOf throw NumberFormatException.
	 */
	public String getSl(String cpnum) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 4) {
			sb.append(" ");
			i++;
		}
		String str = Constant.df1.format(Float.valueOf(cpnum));
		if (str.length() > 4)
			return "9999";
		else {
			sb.replace(4 - str.length(), 4, str);
			return sb.toString();
		}

	}

	public String getTCDW() {
		return String.valueOf(TCDW);
	}

	/**
	 * Counts the rows of tcid in listTCCP: only tag "1" rows when S_TC is 1, and every row
	 * otherwise.
	 */
	public int getTCNum(String tcid) {
		if (S_TC == 1) {
			int j = 0;
			Iterator iterator = listTCCP.iterator();
			do {
				if (!iterator.hasNext())
					return j;
				TCCP tccp = (TCCP) iterator.next();
				if (tccp.tcid.equals(tcid) && tccp.tag.equals("1"))
					j++;
			} while (true);
		} else {
			int j = 0;
			Iterator iterator1 = listTCCP.iterator();
			do {
				if (!iterator1.hasNext()) {
					return j;
				}
				TCCP tccp1 = (TCCP) iterator1.next();
				if (tccp1.tcid.equals(tcid))
					j++;
			} while (true);
		}
	}

	/**
	 * Sums num over the counted rows, truncating to int after each addition: nums 1.5 and 1.5 give
	 * (int) 1.5 = 1, then (int) 2.5 = 2. Only tag "1" rows count when S_TC is 1 or
	 * Constant.CurrentVersion is "6.21", "6.01" or "6.02"; otherwise every row of tcid counts.
	 */
	public int getTCNum1(String tcid) {
		if (S_TC == 1) {
			int j = 0;
			Iterator iterator1 = listTCCP.iterator();
			do {
				if (!iterator1.hasNext())
					return j;
				TCCP tccp1 = (TCCP) iterator1.next();
				if (tccp1.tcid.equals(tcid) && tccp1.tag.equals("1")) {
					float f2 = j;
					float f3 = Float
							.valueOf(tccp1.num.toString().trim()).floatValue();
					j = (int) (f2 + f3);
				}
			} while (true);
		} else {
			if ((!Constant.CurrentVersion.equals("6.21"))
					&& (!Constant.CurrentVersion.equals("6.01")) && !Constant.CurrentVersion.equals("6.02")) {
				int j = 0;
				Iterator iterator3 = listTCCP.iterator();
				do {
					if (!iterator3.hasNext())
						return j;
					TCCP tccp3 = (TCCP) iterator3.next();
					if (tccp3.tcid.equals(tcid)) {
						float f6 = j;
						float f7 = Float.valueOf(
								tccp3.num.toString().trim()).floatValue();
						j = (int) (f6 + f7);
					}
				} while (true);
			}
			int j = 0;
			Iterator iterator2 = listTCCP.iterator();
			do {
				if (!iterator2.hasNext())
					return j;
				TCCP tccp2 = (TCCP) iterator2.next();
				if (tccp2.tcid.equals(tcid) && tccp2.tag.equals("1")) {
					float f4 = j;
					float f5 = Float
							.valueOf(tccp2.num.toString().trim()).floatValue();
					j = (int) (f4 + f5);
				}
			} while (true);
		}
	}

	/**
	 * Sums price times num over the rows of tcid (only tag "1" rows when S_TC is 1) and returns
	 * the Float as text. For example, rows 10 x 2 and 5 x 1 give "25.0", and no rows give "0.0".
	 */
	public String getTCPrice(String tcid) {
		Float float1 = Float.valueOf(0.0F);
		if (S_TC == 1) {
			Float float2 = float1;
			Iterator iterator1 = listTCCP.iterator();
			do {
				if (!iterator1.hasNext())
					return String.valueOf(float2);
				TCCP tccp1 = (TCCP) iterator1.next();
				if (tccp1.tcid.equals(tcid)) {
					if (!tccp1.tag.equals("1"))
						continue;
				} else
					continue;
				float2 = Float.valueOf(float2.floatValue()
						+ Float.valueOf(tccp1.price).floatValue()
						* Float.valueOf(tccp1.num).floatValue());

			} while (true);
		} else {
			Float float2 = float1;
			Iterator iterator = listTCCP.iterator();
			do {
				if (!iterator.hasNext())
					return String.valueOf(float2);
				TCCP tccp = (TCCP) iterator.next();
				if (tccp.tcid.equals(tcid)) {
					float2 = Float.valueOf(float2.floatValue()
							+ Float.valueOf(tccp.price).floatValue()
							* Float.valueOf(tccp.num).floatValue());

				}
			} while (true);
		}
	}

	/**
	 * Returns the unit of the last row with this cpid across all set meals, or "" when none
	 * matches.
	 */
	public String getTCUnit(String cpid) {
		String str = "";
		Iterator iterator = listTCCP.iterator();
		do {
			if (!iterator.hasNext())
				return str;

			TCCP tccp = (TCCP) iterator.next();
			if (tccp.cpid.equals(cpid))
				str = tccp.unit;
		} while (true);

	}

	/**
	 * For each tag "1" row of tcid that has a tag "0" row with the same tczhid in that tcid, takes
	 * the tag "1" row's price. The last such row wins, and "0.0" is returned when no row
	 * qualifies; the inner scan restarts the list for every outer row.
	 */
	public String getTCYPrice(String tcid) {
		Float float1 = Float.valueOf(0.0F);
		Iterator iterator = listTCCP.iterator();
		do {
			if (!iterator.hasNext())
				return String.valueOf(float1);

			TCCP tccp = (TCCP) iterator.next();
			if (!tccp.tcid.equals(tcid) || !tccp.tag.equals("1"))
				continue;
			Iterator iterator1 = listTCCP.iterator();
			do {
				if (!iterator1.hasNext())
					break;
				TCCP tccp1 = (TCCP) iterator1.next();
				if (!tccp1.tcid.equals(tcid)
						|| !tccp1.tag.equals("0")
						|| !tccp.tczhid.equals(tccp1.tczhid))
					continue;
				float1 = Float.valueOf(tccp.price);
				break;
			} while (true);
		} while (true);
	}

	public String getTCYY() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, TCYY.length(), TCYY);

		return sb.toString();

	}

	/**
	 * mapTC must hold a list for tcid, or the iterator call throws NullPointerException.
	 */
	public String getTCzhid(String tcid, String cpid) {
		// Returns the tczhid of the first row for cpid in tcid's list, or "" when no row matches.
		List list = mapTC.get(tcid);
		Iterator iterator = list.iterator();
		do {
			if (!iterator.hasNext())
				return "";
			TCCP tccp = (TCCP) iterator.next();
			if (tccp.cpid.equals(cpid))
				return tccp.tczhid;
		} while (true);

	}

	public String getTH() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 7) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, TH.length(), TH);
		return sb.toString();

	}

	/**
	 * Returns the first "01" detail, or "10" when there is no such entry.
	 */
	public String getTXDD() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return "10";
			SET set = (SET) iterator.next();
			if (set.id.equals("01"))
				return set.detail;
		} while (true);

	}

	public String getUserId_2() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, UserId.length(), UserId);
		return sb.toString();
	}

	public String getUserPass() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 8) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, UserPass.length(), UserPass);
		return sb.toString();

	}

	public String getXMM() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, XMM.length(), XMM);
		return sb.toString();

	}

	public String getXMM2() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 8) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, XMM2.length(), XMM2);
		return sb.toString();
	}

	public String getXS() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 2) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, XS.length(), XS);
		return sb.toString();

	}

	public String getXTH() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 7) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, XTH.length(), XTH);
		return sb.toString();
	}

	public String getKTH() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, KTH.length(), KTH);
		return sb.toString();
	}

	public String getKRS() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, KRS.length(), KRS);
		return sb.toString();
	}

	public String getSL() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, SL.length(), SL);
		return sb.toString();
	}

	public String getRS() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 4) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, RS.length(), RS);
		return sb.toString();
	}

	public String getYTH() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, YTH.length(), YTH);
		return sb.toString();
	}

	public String getZCDW() {
		return String.valueOf(ZCDW);
	}

	/**
	 * Rewrites strZZDBZ in place (see that field), copies it to strZDBZ, and pads it with spaces
	 * to at least 18, returning longer text whole; getSentStr1 places it in header positions 11 to
	 * 29.
	 */
	public String getZDBZ() {
		for (int k3 = 0; k3 < listKHYQ.size(); k3++)
			if (strZZDBZ.contains(((KHReq) listKHYQ.get(k3)).name + ";"))
				strZZDBZ = strZZDBZ.replace(((KHReq) listKHYQ.get(k3)).name + ";", ((KHReq) listKHYQ.get(k3)).id);
		strZDBZ = strZZDBZ;
		
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 18) {
			sb.append(" ");
			i++;
		}
		Log.v("strzdbz", strZDBZ + "::" + strZDBZ.length());
		if (strZDBZ.length() > 18)
			sb.replace(0, 18, strZDBZ);
		else 
			sb.replace(0, strZDBZ.length(), strZDBZ);
		
		return sb.toString();
	}

	/**
	 * Performs the same rewrite into strZDBZ1, then a 12-unit cut as in getCPBZ0 (11 units plus
	 * "X" when wide characters push it past 12), with "000000" appended. The overflow test
	 * measures strZDBZ1 itself, while the returned cut comes from the padded buffer.
	 */
	public String getZDBZ0() {
		for (int i = 0; i < listKHYQ.size(); i++)
			if (strZZDBZ.contains(((KHReq) listKHYQ.get(i)).name + ";"))
				strZZDBZ = strZZDBZ.replace(((KHReq) listKHYQ.get(i)).name + ";", ((KHReq) listKHYQ.get(i)).id);
		strZDBZ1 = strZZDBZ;
		
		StringBuffer sb = new StringBuffer();
		int n = 0;
		while (n < 18) {
			sb.append(" ");
			n++;
		}
		Log.v("strzdbz", strZDBZ1 + "::" + strZDBZ1.length());
		if (strZDBZ1.length() > 18)
			sb.replace(0, 18, strZDBZ1);
		else 
			sb.replace(0, strZDBZ1.length(), strZDBZ1);
		
		if ((Constant.subStringByByte(strZDBZ1, 0, 12).length() + this.getLength(Constant.subStringByByte(strZDBZ1, 0, 12))) > 12)
			 return Constant.subStringByByte(sb.toString(), 0, 11) + "X" + "000000";
		else
		    return Constant.subStringByByte(sb.toString(), 0, 12) + "000000";
	}
	
	/**
	 * Works like getZDBZ0 but with an 18-unit cut and no "000000"; the S_CP 1 and 2 headers of
	 * funId 18 use it.
	 */
	public String getZDBZ1() {
		for (int i = 0; i < listKHYQ.size(); i++)
			if (strZZDBZ.contains(((KHReq) listKHYQ.get(i)).name + ";"))
				strZZDBZ = strZZDBZ.replace(((KHReq) listKHYQ.get(i)).name + ";", ((KHReq) listKHYQ.get(i)).id);
		strZDBZ1 = strZZDBZ;
		
		StringBuffer sb = new StringBuffer();
		int n = 0;
		while (n < 18) {
			sb.append(" ");
			n++;
		}
		Log.v("strzdbz", strZDBZ1 + "::" + strZDBZ1.length());
		if (strZDBZ1.length() > 18)
			sb.replace(0, 18, strZDBZ1);
		else 
			sb.replace(0, strZDBZ1.length(), strZDBZ1);
		
		if ((Constant.subStringByByte(strZDBZ1, 0, 18).length() + this.getLength(Constant.subStringByByte(strZDBZ1, 0, 18))) > 18)
			 return Constant.subStringByByte(sb.toString(), 0, 17) + "X";
		else
		    return Constant.subStringByByte(sb.toString(), 0, 18);
	}

	public String getZL() {

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, ZL.length(), ZL);

		return sb.toString();
	}

	public String getZLLS() {

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, ZLLS.length(), ZLLS);

		return sb.toString();
	}

	public String getZS() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 10) {
			sb.append(" ");
			i++;
		}
		sb.replace(0, ZS.length(), ZS);

		return sb.toString();
	}

	/**
	 * Decided by the first "09" entry with a non-empty detail, which gives true only for "1"; no
	 * such entry gives false. getZs calls this once per record.
	 */
	public boolean IsShowZS() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return false;
			SET set = (SET) iterator.next();
			if (set.id.equals("09") && !set.detail.equals(""))
				return set.detail.equals("1");
		} while (true);
	}

	/**
	 * Left-aligns the Constant.df1 form of cpzs in 4 characters when IsShowZS is true and cpzs is
	 * not all spaces; otherwise the result is four spaces, as with AddCP's default. A form longer
	 * than 4 is returned whole.
	 */
	public String getZs(String cpzs) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 4) {
			sb.append(" ");
			i++;
		}
		if (IsShowZS() && !cpzs.replace(" ", "").equals("")) {
			String str = Constant.df1.format(Float.valueOf(cpzs));
			sb.replace(0, str.length(), str);
		}
		return sb.toString();
	}

	/**
	 * These getters return the lists themselves, so changes made through them change this object's
	 * state.
	 */
	public List<String> getdellist() {
		return zfdellist;
	}

	public List<String> getdellist1() {
		return zfdellist1;
	}

	public List<String> getidlist() {
		return zfidlist;
	}

	public List<String> getidlist1() {
		return zfidlist1;
	}

	public List<String> getlist() {
		return zflist;
	}

	public List<String> getlist1() {
		return zflist1;
	}

	public List<String> gettcidlist() {
		return tcidlist;
	}

	public List<String> getzdellist() {
		return zzfdellist;
	}

	public List<String> getzdellist1() {
		return zzfdellist1;
	}

	public List<String> getzidlist() {
		return zzfidlist;
	}

	public List<String> getzidlist1() {
		return zzfidlist1;
	}

	public List<String> getzlist() {
		return zzflist;
	}

	public List<String> getzlist1() {
		return zzflist1;
	}

	/**
	 * The first "06" entry decides: "0" gives 0, "1" gives 1, any other detail gives 2, and no
	 * entry gives 0.
	 */
	public int isShowBI() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return 0;
			SET set = (SET) iterator.next();
			if (set.id.equals("06")) {
				if (set.detail.equals("0"))
					return 0;
				else if (set.detail.equals("1"))
					return 1;
				else
					return 2;
			}
		} while (true);
	}

	/**
	 * True when any "08" entry has detail "0". isShowFYAN, isShowRS and isShowZJE follow the same
	 * pattern with ids "13", "11" and "14", except that isShowRS looks for detail "1".
	 */
	public boolean isShowData() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return false;
			SET set = (SET) iterator.next();
			if (set.id.equals("08") && set.detail.equals("0"))
				return true;
		} while (true);
	}

	public boolean isShowFYAN() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return false;
			SET set = (SET) iterator.next();
			if (set.id.equals("13") && set.detail.equals("0"))
				return true;
		} while (true);
	}

	public boolean isShowJY() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return false;
			SET set = (SET) iterator.next();
			if (set.id.equals("15") && set.detail.equals("0"))
				return true;
		} while (true);
	}

	public boolean isShowRS() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return false;
			SET set = (SET) iterator.next();
			if (set.id.equals("11") && set.detail.equals("1"))
				return true;
		} while (true);
	}

	public boolean isShowZJE() {
		Iterator iterator = GetSETList().iterator();
		do {
			if (!iterator.hasNext())
				return false;
			SET set = (SET) iterator.next();
			if (set.id.equals("14") && set.detail.equals("0"))
				return true;
		} while (true);
	}

	/**
	 * 打开端口
	 */
	public int openPort(String openStr) {
		// Any negative result from WX.Start becomes -1 and any other value becomes 1, so callers
		// only ever see these two codes.
		int result = WX.Start(openStr);
		Log.i("open port ", "" + result);

		if (result < 0) {
			Log.v("op", "false");
			return -1;
		} else {
			Log.v("op", "true");
			return 1;
		}
	}

	/**
	 * 关闭端口
	 */
	public void closePort() {
		WX.Stop();
	}

	/**
	 * Only calls the superclass. listKHYQ, mapTC, mapCPB, listTCCP and listCPLB therefore stay
	 * null until they are assigned, and the methods that read them throw NullPointerException
	 * before then.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
