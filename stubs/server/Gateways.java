package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.StandInServer.Refusal;

/**
 * Stands in for the backend's file, page and pay hosts: the image upload on UPLOAD_HOST, the
 * stored images on IMAGE_HOST, the app download, its update manifest and the QR codes of its pages, the pages of banners, guides, products,
 * goods, a guide's reviews, the wallet's questions and recharge, and the pay gateway on PAY_SERVER, which signs a
 * pre-sign message and records the payment as unpaid (no money moves).
 */
final class Gateways {

	private Gateways() {
	}

	static void register() {
		StandInServer.on("uploadfile/UploadAppImg.cmd", r -> {
			byte[] image = r.files.get("data");
			if (image == null || image.length == 0) {
				throw new Refusal(-1, "没有上传文件");
			}
			String path = "/upload/" + (r.store.files.size() + 1) + ".jpg";
			r.store.files.put(path, image);
			ObjectNode body = Store.JSON.createObjectNode();
			body.put("path", path);
			return body;
		});
	}

	/** Answers the requests that are not actions (images, downloads, pay); false for the rest. */
	static boolean serve(Req r, HttpExchange ex) throws IOException {
		if (r.path.startsWith("images/")) {
			byte[] image = r.store.files.get(r.path.substring("images".length()));
			StandInServer.send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
			return true;
		}
		if (r.path.startsWith("download/")) {
			boolean known = r.path.equals("download/" + r.store.object("version").path("apk").asText());
			byte[] apk = known ? apk(r.store.object("version")) : new byte[0];
			// the app's download threads each ask for a part: "Range: bytes=start-end"
			String range = ex.getRequestHeaders().getFirst("Range");
			if (known && range != null && range.matches("bytes=\\d+-\\d*")) {
				String[] ends = range.substring(6).split("-", -1);
				int from = Math.min(Integer.parseInt(ends[0]), apk.length);
				int to = ends[1].isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(ends[1]), apk.length - 1);
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
				StandInServer.send(ex, 206, "application/vnd.android.package-archive",
						Arrays.copyOfRange(apk, from, Math.max(from, to + 1)));
				return true;
			}
			StandInServer.send(ex, known ? 200 : 404, "application/vnd.android.package-archive", apk);
			return true;
		}
		if (r.path.matches("update/[^/]+/manifest\\.xml")) {
			// UpdateManager's check: the data file's version and where its archive downloads
			ObjectNode version = r.store.object("version");
			String xml = "<manifest><url>" + r.origin + "/download/" + version.path("apk").asText() + "</url><version>"
					+ version.path("versionName").asText() + "</version></manifest>";
			StandInServer.send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (r.path.equals("app/banner.html")) {
			ObjectNode banner = r.store.find("banners", "id", r.s("id"));
			String page = banner == null ? "<html><body>没有这个活动</body></html>"
					: "<html><body><h3>" + banner.path("lucName").asText() + "</h3><a href=\"" + r.origin
							+ banner.path("link").asText() + "\">查看详情</a></body></html>";
			StandInServer.send(ex, banner == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (r.path.equals("product/prilenix/guider_details.html")) {
			// a guide's page: who the guide is and the products on sale
			ObjectNode guide = r.store.find("users", "memberId", r.s("guiderId"));
			StringBuilder page = new StringBuilder("<html><body>");
			if (guide == null) {
				page.append("没有这位导游");
			} else {
				page.append("<h3>").append(guide.path("nickName").asText()).append("</h3><p>").append(guide.path("personsign").asText())
						.append("</p><p>").append(guide.path("personalStory").asText()).append("</p>");
				for (ObjectNode p : r.store.all("products", "memberId", r.s("guiderId"))) {
					if (p.path("productStatus").asInt() == 1) {
						page.append("<p>").append(p.path("name").asText()).append(" ").append(p.path("price").asLong() / 100.0).append("元</p>");
					}
				}
			}
			page.append("</body></html>");
			StandInServer.send(ex, guide == null ? 404 : 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (r.path.equals("product/prilenix/product_details.html")) {
			// a product's page: name, price in yuan, destination, its text and photo blocks, the costs
			ObjectNode product = r.store.find("products", "productId", r.s("productId"));
			StringBuilder page = new StringBuilder("<html><body>");
			if (product == null) {
				page.append("没有这个商品");
			} else {
				page.append("<h3>").append(product.path("name").asText()).append("</h3><p>").append(product.path("price").asLong() / 100.0)
						.append("元 ").append(product.path("areaname").asText()).append("</p>");
				for (JsonNode block : product.path("images")) {
					page.append("<p>").append(block.path("content").asText()).append("</p><img src=\"").append(r.origin)
							.append("/images/").append(block.path("url").asText()).append("\">");
				}
				page.append("<p>费用包含：").append(product.path("cost_includes").asText()).append("</p><p>费用不包含：")
						.append(product.path("cost_excludes").asText()).append("</p>");
			}
			page.append("</body></html>");
			StandInServer.send(ex, product == null ? 404 : 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (r.path.equals("app/goodsdetail.html")) {
			// a venue's goods: what it is, where, its price
			ObjectNode goods = r.store.find("goods", "serviceId", r.s("goodsId"));
			ObjectNode venue = goods == null ? null : r.store.find("venues", "shopId", goods.path("shopId").asText());
			String page = venue == null ? "<html><body>没有这件商品</body></html>"
					: "<html><body><h3>" + goods.path("serviceName").asText() + "</h3><p>" + goods.path("describe").asText() + "</p><p>"
							+ venue.path("name").asText() + " " + venue.path("address").asText() + "</p><p>" + goods.path("price").asText()
							+ "元（门市价 " + goods.path("marketPrice").asText() + "元）</p></body></html>";
			StandInServer.send(ex, venue == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (r.path.equals("product/prilenix/evaluation/mentor_center.html")) {
			// the guide's reviews: the rating, how many reviewed and the labels members gave
			ObjectNode guide = r.store.find("users", "memberId", r.s("mentorId"));
			StringBuilder page = new StringBuilder("没有这位顾问");
			if (guide != null) {
				page.setLength(0);
				page.append("<h3>").append(guide.path("nickName").asText()).append("</h3><p>评分：").append(guide.path("userStar").asInt())
						.append("星，共").append(guide.path("evaluateNum").asInt()).append("条评价</p>");
				for (JsonNode label : guide.path("labels")) {
					page.append("<p>").append(label.path("labelName").asText()).append(" ").append(label.path("labelCount").asInt()).append("</p>");
				}
			}
			html(ex, guide != null, "评论管理", page);
			return true;
		}
		if (r.path.equals("app/help/faqlist_wallet.html")) {
			// the wallet's questions, answered from its rules and banks
			ObjectNode rules = r.store.object("walletRules");
			StringBuilder page = new StringBuilder("<h3>提现有什么限制？</h3><p>每笔").append(rules.path("minWithDraw").asLong()).append("~")
					.append(rules.path("maxWithDraw").asLong()).append("元，每日最多").append(rules.path("withDrawTotal").asInt())
					.append("笔，1~3日到帐。</p><h3>可以提现到哪些银行？</h3><p>");
			for (ObjectNode bank : r.store.all("banks", "status", "1")) {
				page.append(bank.path("bankNameCN").asText()).append(" ");
			}
			html(ex, true, "常见问题", page.append("</p>"));
			return true;
		}
		if (r.path.equals("app/recharge.html")) {
			// the web view names no member, so the page asks for the account (userCode); a card recharge
			// (amount in yuan) is a recharge order whose payment the gateway records unpaid
			ObjectNode user = r.store.find("users", "userCode", r.s("userCode"));
			StringBuilder page = new StringBuilder();
			if (user != null && r.store.sessions.contains(user.path("memberId").asLong())) {
				if (r.l("amount") > 0) {
					ObjectNode order = LegacyActions.recharge(r, user);
					payment(r.store, "amount=" + r.l("amount") + "&providerId=unmpay&requestId=" + order.path("orderNum").asText());
					page.append("<p>充值订单").append(order.path("orderNum").asText()).append("：").append(r.l("amount")).append("元，银行卡支付未完成</p>");
				}
				page.append("<p>账户余额：").append(WalletActions.wallet(r.store, user.path("memberId").asLong()).path("withdrawable").asLong() / 100.0)
						.append("元</p>");
			} else if (r.has("userCode")) {
				page.append("<p>请先在App中登录该账号</p>");
			}
			page.append("<form><p>手机号 <input name=\"userCode\" value=\"").append(user == null ? "" : user.path("userCode").asText())
					.append("\"></p><p>充值金额（元） <input name=\"amount\"></p><input type=\"submit\" value=\"银行卡充值\"></form>");
			html(ex, true, "充值", page);
			return true;
		}
		if (r.path.matches("qrcode/(business|customer)\\.png")) {
			// the QR code of the app's download page (DROPDOWN_APP_BUSINESS_URL, DROPDOWN_APP_CUSTOMER_URL)
			StandInServer.send(ex, 200, "image/png", qrCode(r.origin + "/download/" + r.path.replaceAll(".*/|\\.png", "") + ".html"));
			return true;
		}
		if (r.path.equals("pay") || r.path.equals("pay/")) {
			String preSign = r.s("paydata");
			if (preSign.isEmpty()) {
				StandInServer.send(ex, 400, "text/plain", "no paydata".getBytes(StandardCharsets.UTF_8));
				return true;
			}
			payment(r.store, preSign);
			String answer = "mhtSignType=MD5&mhtSignature=" + md5(preSign);
			StandInServer.send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		return false;
	}

	/** Records the payment a pre-sign message (key=value&...) asks for, unpaid. */
	private static void payment(Store store, String preSign) {
		ObjectNode payment = store.add("payments", Store.JSON.createObjectNode());
		for (String pair : preSign.split("&")) {
			String[] kv = pair.split("=", 2);
			payment.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		payment.put("payStatus", "unpaid");
	}

	/** The user reply's share images: the QR codes of the business and customer apps' download pages. */
	static void qrCodes(Req r, ObjectNode user) {
		user.put("businessQRCode", r.origin + "/qrcode/business.png");
		user.put("customerQRCode", r.origin + "/qrcode/customer.png");
	}

	/** A page with its title (the web view shows it as the screen's title); 404 when what it shows is not found. */
	private static void html(HttpExchange ex, boolean found, String title, CharSequence body) throws IOException {
		String page = "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
		StandInServer.send(ex, found ? 200 : 404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** A PNG of the text's QR code. */
	private static byte[] qrCode(String text) throws IOException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}

	/** A package file for the data file's version: a zip holding its version info (unsigned), the same bytes each time. */
	private static byte[] apk(ObjectNode version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		ZipEntry entry = new ZipEntry("version.json");
		entry.setTime(0);
		zip.putNextEntry(entry);
		zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
