/*
 * Stand-in for the regional units' report web service, which can't be had here. A small working
 * replacement on the JDK's HTTP server: it registers reports for real, one path per unit,
 * /unidade/{n}/denuncia, taking the report as the form parameter "denuncia" of a POST.
 *
 * Start it on its own with: mvn -q compile exec:java (see README.md); tests start it in-process.
 */
package servico;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Year;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicoDenuncia {

	public static final int PORTA = 18080;

	/** Unit 2 (SP) serves the capital; reports from elsewhere in the state go to unit 15. */
	static final int UNIDADE_SP = 2;
	static final int UNIDADE_SP_INTERIOR = 15;

	private static final Pattern CAMINHO = Pattern.compile("^/unidade/(\\d+)/denuncia$");

	private final HttpServer server;
	private final Map<Integer, Integer> contadores = new HashMap<Integer, Integer>();

	public ServicoDenuncia(int porta) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		server.createContext("/unidade/", this::atender);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void atender(HttpExchange exchange) throws IOException {
		Matcher caminho = CAMINHO.matcher(exchange.getRequestURI().getPath());
		int unidade = caminho.matches() ? Integer.parseInt(caminho.group(1)) : 0;
		if (!"POST".equals(exchange.getRequestMethod()) || unidade < 1 || unidade > 24) {
			responder(exchange, 404, recusa("Unidade ou método desconhecido."));
			return;
		}
		responder(exchange, 200, registrar(unidade, lerDenuncia(exchange.getRequestBody())));
	}

	/** The decoded "denuncia" parameter of a form-encoded body, or null when there is none. */
	private static String lerDenuncia(InputStream corpo) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		corpo.transferTo(bytes);
		for (String par : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0 && "denuncia".equals(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8))) {
				return URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	synchronized JSONObject registrar(int unidade, String texto) {
		try {
			JSONObject denuncia = new JSONObject(texto == null ? "" : texto);
			JSONArray denunciados = denuncia.optJSONArray("denunciados");
			JSONObject denunciado = denunciados != null ? denunciados.optJSONObject(0) : null;

			if (vazio(denuncia.optString("den_direitos_desrespeitados"))) {
				return recusa("Informe os direitos desrespeitados.");
			}
			if (denunciado == null || (vazio(denunciado.optString("den_denunciado_nomefantasia"))
					&& vazio(denunciado.optString("den_denunciado_nome")))) {
				return recusa("Informe o nome do denunciado.");
			}
			if (vazio(denunciado.optString("den_denunciado_end_endereco"))) {
				return recusa("Informe o endereço do denunciado.");
			}

			JSONObject resposta = new JSONObject();
			if (unidade == UNIDADE_SP && !"S".equals(denuncia.optString("den_redirecionada"))
					&& !"sao paulo".equals(normalizar(denuncia.optString("den_cidade")))) {
				resposta.put("situacao", "redirecionada");
				resposta.put("unidade", String.valueOf(UNIDADE_SP_INTERIOR));
				return resposta;
			}

			int numero = contadores.merge(unidade, 1, Integer::sum);
			int ano = Year.now().getValue();
			resposta.put("situacao", "registrada");
			resposta.put("protocolo", String.format("PRT%02d-%d-%06d", unidade, ano, numero));
			resposta.put("processo", String.format("%06d.%d.%02d.000/0", numero, ano, unidade));
			resposta.put("unidade", unidade);
			resposta.put("sigilo", "S".equals(denuncia.optString("den_sigilo")) ? "S" : "N");
			return resposta;
		} catch (JSONException e) {
			return recusa("Denúncia ilegível.");
		}
	}

	private static boolean vazio(String texto) {
		return texto == null || texto.trim().isEmpty();
	}

	private static String normalizar(String texto) {
		return Normalizer.normalize(texto.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	private static JSONObject recusa(String mensagem) {
		try {
			return new JSONObject().put("situacao", "recusada").put("mensagem", mensagem);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void responder(HttpExchange exchange, int status, JSONObject corpo) throws IOException {
		byte[] bytes = corpo.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA;
		new ServicoDenuncia(porta).start();
		System.out.println("Serviço de denúncias em http://127.0.0.1:" + porta + "/unidade/{n}/denuncia");
	}
}
