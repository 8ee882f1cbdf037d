/*
 * The broker's sign-in service (stand-in): activation and login of the phone client
 * (view.RegView) and the inbox of the SMS numbers the config names. Certificates it issued
 * persist in <data folder>/certificates.properties (mobile=certificate), created on first use.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

class SignIn {

	/** SMS numbers of the operators (config CM, CU, CT). */
	static final String SMS_CM = "90000";
	static final String SMS_CU = "90010";
	static final String SMS_CT = "90020";

	private File file;
	/** mobile -> certificate */
	private Properties certificates = new Properties();
	/** SMS received, each {from, to, text}, oldest first */
	private Vector inbox = new Vector();
	private SecureRandom random = new SecureRandom();

	SignIn(File dataDir) throws IOException {
		file = new File(dataDir, "certificates.properties");
		if (file.exists()) {
			Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				certificates.load(r);
			} finally {
				r.close();
			}
		}
	}

	/** POST /sms from=..&to=..&text=..: an SMS the phone sent, handed on by the start. */
	synchronized byte[] receiveSms(Hashtable form) throws IOException {
		inbox.addElement(new String[] {field(form, "from"), field(form, "to"), field(form, "text")});
		return ("OK " + inbox.size() + "\n").getBytes("UTF-8");
	}

	/**
	 * Activation: randid=..&clientver=AD008 (one-click: needs the SMS "zszq"+randid sent to an
	 * operator number, its sender is the mobile; the SMS is used up) or mobile=..&clientver=AD008
	 * (manual). Issues a new certificate for the mobile and a session id.
	 */
	synchronized byte[] activate(Hashtable form) throws IOException {
		String mobile;
		String randid = (String) form.get("randid");
		if (randid != null) {
			mobile = takeSms("zszq" + randid);
			if (mobile == null)
				return error("注册失败", "未收到注册短信，请稍后重试或选择手工注册");
		} else {
			mobile = field(form, "mobile");
			if (!mobile.matches("1[0-9]{10}"))
				return error("注册失败", "手机号码有误，请输入11位手机号码");
		}
		String certificate = hex(16);
		certificates.setProperty(mobile, certificate);
		save();
		return reply("1", "注册成功", "<sessionid>" + hex(16) + "</sessionid>\n<certificate>"
				+ certificate + "</certificate>\n<mobile>" + mobile + "</mobile>\n");
	}

	/** Login: certificate=..&mobile=..&clientver=AD001; a session id for a certificate issued to the mobile. */
	synchronized byte[] login(Hashtable form) throws IOException {
		String issued = certificates.getProperty(field(form, "mobile"));
		if (issued == null)
			return error("登录失败", "该手机号码尚未注册，请先注册");
		if (!issued.equals(field(form, "certificate")))
			return error("登录失败", "证书无效，请重新注册");
		return reply("1", "登录成功", "<sessionid>" + hex(16) + "</sessionid>\n");
	}

	/** Removes the SMS with this text (any case) sent to an operator number; its sender, or null. */
	private String takeSms(String text) {
		for (int i = 0; i < inbox.size(); i++) {
			String[] sms = (String[]) inbox.elementAt(i);
			if (sms[2].equalsIgnoreCase(text)
					&& (sms[1].equals(SMS_CM) || sms[1].equals(SMS_CU) || sms[1].equals(SMS_CT))) {
				inbox.removeElementAt(i);
				return sms[0];
			}
		}
		return null;
	}

	private void save() throws IOException {
		file.getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			certificates.store(w, "certificates issued by the stand-in sign-in service: mobile=certificate");
		} finally {
			w.close();
		}
	}

	private static byte[] error(String retmsg, String errmsg) throws IOException {
		return reply("0", retmsg, "<errmsg>" + errmsg + "</errmsg>\n");
	}

	/** Flat XML as tools.XML.getLeaf reads it (no entities). */
	private static byte[] reply(String retcode, String retmsg, String leaves) throws IOException {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n<retcode>" + retcode
				+ "</retcode>\n<retmsg>" + retmsg + "</retmsg>\n" + leaves + "</result>\n")
				.getBytes("UTF-8");
	}

	/** n random bytes as 2n upper-case hex digits. */
	private String hex(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < n; i++)
			s.append(Character.toUpperCase(Character.forDigit((b[i] >> 4) & 15, 16)))
					.append(Character.toUpperCase(Character.forDigit(b[i] & 15, 16)));
		return s.toString();
	}

	private static String field(Hashtable form, String name) {
		String v = (String) form.get(name);
		return v == null ? "" : v;
	}
}
