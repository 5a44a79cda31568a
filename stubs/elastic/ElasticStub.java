// A small working replacement for Elasticsearch, which can't be had here: an HTTP server that
// keeps JSON documents by index in memory. PUT or POST /{index}/_doc/{id} stores a document;
// POST /{index}/_search answers a bool query of must/match clauses with the documents whose every
// named field contains its value, case-blind, in Elasticsearch's hits shape.
package elastic;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ElasticStub {

	private final Map<String, Map<String, JSONObject>> indices = new ConcurrentHashMap<>();

	/** Usage: ElasticStub PORT */
	public static void main(String[] args) throws IOException {
		iniciar(Integer.parseInt(args[0]));
		System.out.println("Elasticsearch stand-in on port " + args[0]);
	}

	/** Starts the server on that port of this machine. */
	public static HttpServer iniciar(int puerto) throws IOException {
		ElasticStub stub = new ElasticStub();
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", stub::atiende);
		servidor.start();
		return servidor;
	}

	private void atiende(HttpExchange peticion) throws IOException {
		String[] ruta = peticion.getRequestURI().getPath().split("/");
		String metodo = peticion.getRequestMethod();
		String cuerpo = new String(peticion.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (ruta.length == 4 && ruta[2].equals("_doc") && (metodo.equals("PUT") || metodo.equals("POST"))) {
			// Stored documents are searchable at once, unlike Elasticsearch, which shows them only
			// after a refresh.
			indices.computeIfAbsent(ruta[1], k -> new ConcurrentHashMap<>()).put(ruta[3], new JSONObject(cuerpo));
			responde(peticion, HttpURLConnection.HTTP_CREATED, new JSONObject().put("_index", ruta[1]).put("_id", ruta[3]).put("result", "created"));
		} else if (ruta.length == 3 && ruta[2].equals("_search") && metodo.equals("POST")) {
			Map<String, JSONObject> documentos = indices.get(ruta[1]);
			if (documentos == null) {
				responde(peticion, HttpURLConnection.HTTP_NOT_FOUND, new JSONObject().put("status", HttpURLConnection.HTTP_NOT_FOUND)
						.put("error", new JSONObject().put("type", "index_not_found_exception")));
				return;
			}
			// Only must clauses are read, while Elasticsearch also applies filter, should and
			// must_not.
			JSONArray must = new JSONObject(cuerpo).getJSONObject("query").getJSONObject("bool").optJSONArray("must");
			JSONArray hits = new JSONArray();
			// Every matching document is returned with score 1.0, unlike Elasticsearch, which
			// returns ten hits by default, ranked by score.
			documentos.forEach((id, documento) -> {
				if (coincide(documento, must == null ? new JSONArray() : must)) {
					hits.put(new JSONObject().put("_index", ruta[1]).put("_id", id).put("_score", 1.0).put("_source", documento));
				}
			});
			responde(peticion, HttpURLConnection.HTTP_OK, new JSONObject().put("timed_out", false).put("hits", new JSONObject()
					.put("total", new JSONObject().put("value", hits.length()).put("relation", "eq")).put("hits", hits)));
		} else {
			responde(peticion, HttpURLConnection.HTTP_BAD_REQUEST, new JSONObject().put("status", HttpURLConnection.HTTP_BAD_REQUEST).put("error", "unsupported: " + metodo + " " + ruta.length));
		}
	}

	private static boolean coincide(JSONObject documento, JSONArray must) {
		for (int i = 0; i < must.length(); i++) {
			JSONObject match = must.getJSONObject(i).getJSONObject("match");
			for (String campo : match.keySet()) {
				String valor = documento.has(campo) ? String.valueOf(documento.get(campo)).toLowerCase() : null;
				// A substring test: "sur" matches "Asturias" here, while an Elasticsearch match
				// query compares analyzed terms.
				if (valor == null || !valor.contains(String.valueOf(match.get(campo)).toLowerCase())) {
					return false;
				}
			}
		}
		return true;
	}

	private static void responde(HttpExchange peticion, int estado, JSONObject respuesta) throws IOException {
		byte[] bytes = respuesta.toString().getBytes(StandardCharsets.UTF_8);
		peticion.getResponseHeaders().set("Content-Type", "application/json");
		peticion.sendResponseHeaders(estado, bytes.length);
		try (OutputStream salida = peticion.getResponseBody()) {
			salida.write(bytes);
		}
	}
}
