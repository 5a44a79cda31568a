/*
 * Covers the report, the PDF sheet and the list served from a search index. A stub search server
 * is started once for the class and stopped after it. Before any test runs, two employer
 * documents, codes 1 and 3, both with the same municipality, are indexed into it. The other tests
 * add actuaciones to the database and read the slots of the answer.
 */
package net.zalritra.epl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpServer;

import elastic.ElasticStub;
import net.interfaces.InterfaceInfoProceso;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class InformeTest extends BaseTest {

	private static HttpServer elastic;

	@BeforeClass
	public static void elastic() throws Exception {
		// The port must match the one that the PUT requests below use.
		elastic = ElasticStub.iniciar(19200);
		// Each string is a document id, a space, and the JSON body, and splitting at the first
		// space separates them.
		for (String documento : new String[] { "1 {\"CAM_EPL_COD\":\"1\",\"CAM_EPL_NOM\":\"Forns\",\"CAM_EPR_MUN\":\"Girona\"}",
				"3 {\"CAM_EPL_COD\":\"3\",\"CAM_EPL_NOM\":\"Teixits\",\"CAM_EPR_MUN\":\"Girona\"}" }) {
			HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:19200/epl/_doc/" + documento.split(" ")[0]))
					.PUT(HttpRequest.BodyPublishers.ofString(documento.split(" ", 2)[1])).build(), HttpResponse.BodyHandlers.ofString());
		}
	}

	@AfterClass
	public static void para() {
		// Stops the server with no delay.
		elastic.stop(0);
	}

	@Test
	public void informeDelEmpleadorConSusActuaciones() throws Exception {
		sql("INSERT INTO ACT (CAM_EPL_COD, CAM_ACT_FEC, CAM_ACT_TIP) VALUES (1, DATE '2026-01-10', 'VISITA'), (1, DATE '2026-02-10', 'TRUCADA')");
		// The answer holds three slots: the employer with its empresario's name, then one slot per
		// actuacion, with the TRUCADA row last.
		InterfaceInfoProceso out = accion("INFORME_POR_ID", "INFORME_POR_ID", "CAM_EPL_COD=1");
		assertEquals("Forns SL", ((Map) out.getDatos(0)).get("CAM_EPR_NOM"));
		assertEquals("TRUCADA", ((Map) out.getDatos(2)).get("CAM_ACT_TIP"));
		assertEquals(3, out.getDatos().size());
	}

	@Test
	public void fichaEnPdf() throws Exception {
		sql("INSERT INTO ACT (CAM_EPL_COD, CAM_ACT_FEC, CAM_ACT_TIP) VALUES (3, DATE '2026-01-10', 'VISITA')");
		Map fichero = (Map) accion("FICHA_EPL_REAP", "FICHA_EPL_REAP", "CAM_EPL_COD=3").getDatos(0);
		assertEquals("FitxaEpl.pdf", fichero.get("name"));
		// The sheet comes back as Base64 text under "data". After decoding, the first page's text
		// must hold the empresario's name and the actuacion's type.
		String texto = new PdfTextExtractor(new PdfReader(Base64.getDecoder().decode((String) fichero.get("data")))).getTextFromPage(1);
		assertTrue(texto, texto.contains("Teixits SA") && texto.contains("VISITA"));
		assertEquals(List.of("EPL_INEXISTENTE"), errores(accion("FICHA_EPL_REAP", "FICHA_EPL_REAP", "CAM_EPL_COD=9")));
		// A non-numeric code fails with EREPL0011 rather than EPL_INEXISTENTE.
		assertEquals(List.of("EREPL0011"), errores(accion("FICHA_EPL_REAP", "FICHA_EPL_REAP", "CAM_EPL_COD=abc")));
	}

	@Test
	public void listaDeElasticsearch() {
		// Both filters match regardless of case and on part of the value. The name narrows the two
		// documents of the shared municipality to employer 3.
		List lista = (List) dato(accion("CONSULTAR_ELASTIC", "CONSULTA_LLISTAT_EPL", "CAM_EPL_NOM=teix", "CAM_EPR_MUN=girona"), "lista");
		assertEquals("3", ((Map) lista.get(0)).get("CAM_EPL_COD"));
		assertEquals(1, lista.size());
		// No document matches, and the answer holds an empty list rather than nothing.
		assertEquals(List.of(), dato(accion("CONSULTAR_ELASTIC", "CONSULTA_LLISTAT_EPL", "CAM_EPR_MUN=Lleida"), "lista"));
	}
}
