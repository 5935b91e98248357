/*
 * Prepares a plain license properties file and can then encrypt it into a license file.
 * preprocessLicense reads the file as GBK, adds a License.validateCode entry computed from every
 * value, and writes the result beside the input as processed_ plus the original name. main drives
 * this with Swing dialogs. On confirmation, it reads the processed file back, encrypts it with
 * RsaEncryptor and writes license.lic in the same folder.
 */
package com.meltano.c2.license;

import com.meltano.c2.license.encrypt.RsaEncryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public class LicenseTool {

	/**
	 * 对指定的属性文件进行预处理，预处理过的属性文件可以进行加密
	 */
	public static File preprocessLicense(String propertyPath) {
		Properties p = new Properties();

		File property = new File(propertyPath);
		if (!property.exists()) {
			return null;
		}
		try {
			p.load(new BufferedReader(new InputStreamReader(new FileInputStream(
					property), "GBK")));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// TreeSet sorts the keys, so the code does not depend on file order: a=1 and b=2 join as
		// -1-2. An existing License.validateCode value is included before being replaced.
		TreeSet<String> ts = new TreeSet<String>(p.stringPropertyNames());

		String validateCode = "";
		for (String key : ts) {
			validateCode += "-" + p.get(key);
		}
		if (validateCode.length() > 0) {
			// Strips the dash added before the first value, turning -1-2 into 1-2.
			validateCode = validateCode.substring(1);
		}

		try {
			// If GBK is unsupported, validateCode keeps the joined text unhashed.
			validateCode = md5Hex(validateCode.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
		}
		p.put("License.validateCode", validateCode);

		File processedProperty = new File(property.getParentFile(),
				"processed_" + property.getName());
		try {
			p.store(new OutputStreamWriter(new FileOutputStream(
					processedProperty), "GBK"), "可以进行加密！");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return processedProperty;
	}

	private static String md5Hex(byte[] input) {
		String result = null;
		char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98,
				99, 100, 101, 102 };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input);
			byte[] bt = md.digest();
			// The result is always 32 characters: two per digest byte, high nibble first.
			int len = 32;
			char[] strs = new char[len];

			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = bt[i];
				// byte0 is sign-extended before the shift, and & 0xF keeps only the high nibble:
				// byte -1 gives index 15 for both characters.
				strs[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
				strs[(k++)] = hexDigits[(byte0 & 0xF)];
			}
			result = new String(strs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String readFile(File file) throws IOException {
		FileInputStream inputStream = new FileInputStream(file);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				inputStream, "GBK"));
		String line = null;
		StringBuilder builder = new StringBuilder();
		// Line endings become \n, and every line, including the last, gets one.
		while ((line = in.readLine()) != null) {
			builder.append(line).append("\n");
		}
		String results = builder.toString();
		in.close();

		return results;
	}

	public static void main(String[] args) {
		String pathName = JOptionPane.showInputDialog("请输入需要预处理license文件的地址");
		if (pathName == null) {
			return;
		}

		File rst = preprocessLicense(pathName);
		if (rst == null) {
			JOptionPane.showMessageDialog(null, "需要预处理license文件不存在!");
			return;
		}

		JOptionPane.showMessageDialog(null, "生成预处理license文件为"
				+ rst.getAbsolutePath());
		// 0 is JOptionPane.YES_OPTION.
		if (JOptionPane.showConfirmDialog(null, "是否需要对预处理的license文件加密？") == 0) {
			String inputStr = "";
			try {
				inputStr = readFile(rst);

				RsaEncryptor encryptor = new RsaEncryptor();
				String encStr = encryptor.encrypt(inputStr);
				// license.lic matches License.DEFAULT_FILE_NAME, which the no-argument License
				// constructor loads from the classpath.
				File tmp = new File(rst.getParentFile(), "license" + ".lic");

				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(tmp), "GBK");
				writer.write(encStr);
				writer.flush();
				writer.close();
				JOptionPane.showMessageDialog(null, "生成预处理license文件为"
						+ tmp.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
