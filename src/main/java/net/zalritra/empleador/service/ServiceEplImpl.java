package net.zalritra.empleador.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.function.Supplier;

import javax.ejb.SessionContext;

import net.intermediacion.clases.DatosException;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.SicasVO;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The employer register's services on the database of db.url. Each call is one transaction: it
 * checks first and writes only when the checks pass; an SQLException rolls it back and comes out
 * as DatosException. Business errors go into the VO's errors as codes.
 */
public class ServiceEplImpl implements IServiceEpl<InfoEplVO> {

	static Logger logger = Logger.getLogger(ServiceEplImpl.class.getName());

	private static final Properties CONFIG = new Properties();

	static {
		try (InputStream in = ServiceEplImpl.class.getResourceAsStream("/epl.properties")) {
			CONFIG.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static final String[] EPL = { "CAM_EPR_IDE", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT", "CAM_EPL_NUM_SEC",
			"CAM_EPL_NOM", "CAM_EPL_EST", "CAM_EPL_PROV", "CAM_EPL_FEC_ALTA", "CAM_EPL_FEC_BAJA", "CAM_EPL_PROSPECTOR" };
	private static final String[] EPR = { "CAM_EPR_IDE", "CAM_EPR_NOM", "CAM_EPR_DOM", "CAM_EPR_COD_POS",
			"CAM_EPR_MUN", "PROCEDENCIA" };
	private static final String[] ACT = { "CAM_EPL_COD", "CAM_ACT_FEC", "CAM_ACT_TIP", "CAM_ACT_DES" };
	private static final String[] CON = { "CAM_EPL_COD", "CAM_ACT_COD", "CAM_CON_NOM", "CAM_CON_TEL", "CAM_CON_EMA" };

	/** The work of one call, on its connection. */
	private interface Trabajo {
		void ejecuta(Connection c, InfoEplVO vo) throws SQLException;
	}

	private InfoEplVO transaccion(SicasVO param, Trabajo trabajo) throws DatosException {
		InfoEplVO vo = (InfoEplVO) param;
		try (Connection c = DriverManager.getConnection(CONFIG.getProperty("db.url"))) {
			c.setAutoCommit(false);
			try {
				trabajo.ejecuta(c, vo);
				c.commit();
			} catch (SQLException e) {
				c.rollback();
				throw e;
			}
		} catch (SQLException e) {
			throw new DatosException(e.getMessage(), e);
		}
		return vo;
	}

	// ----------------------------------------------------------------- Empleador / Empresario

	public InfoEplVO crear(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			if (empresario(c, vo) != null) {
				alta(c, vo, "I");
			}
		});
	}

	public InfoEplVO crearActivar(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			if (empresario(c, vo) != null) {
				alta(c, vo, "A");
			}
		});
	}

	/**
	 * Creates the empresario, or keeps the one that exists and adds AREPR0002; then the employer.
	 */
	public InfoEplVO crearEprEpl(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			if (porCcc(c, vo.getInfoEpl()) != null) {
				vo.getErrores().add("EXISTE_EPL");
				return;
			}
			if (porIde(c, vo.getInfoEpl().get("CAM_EPR_IDE")) != null) {
				vo.getErrores().add("AREPR0002");
			} else {
				inserta(c, "EPR", vo.getInfoEpl(), EPR);
			}
			alta(c, vo, "I");
		});
	}

	/** The employer by CAM_EPL_COD or by its CCC, with its empresario. */
	public InfoEplVO consultar(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpl epl = empleador(c, vo);
			if (epl != null) {
				vo.setResultado(epl);
				vo.setResultadoEpr(porIde(c, epl.get("CAM_EPR_IDE")));
			}
		});
	}

	/** The empresario of CAM_EPR_IDE with the list of its employers. */
	public InfoEplVO consultarActEprEpl(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpr epr = empresario(c, vo);
			if (epr != null) {
				vo.setResultadoEpr(epr);
				vo.setLista(filas(c, InfoEpl::new, "SELECT * FROM EPL WHERE CAM_EPR_IDE = ? ORDER BY CAM_EPL_COD",
						epr.get("CAM_EPR_IDE")));
			}
		});
	}

	/** The employers with their empresario, by the fields sent; names match as case-blind substrings. */
	public InfoEplVO consultarLlistaEmpresarisByFilters(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filtra(c, vo, "")));
	}

	/** Writes the employer's and the empresario's fields sent. */
	public InfoEplVO modificar(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpl epl = empleador(c, vo);
			if (epl == null) {
				return;
			}
			Object cod = epl.get("CAM_EPL_COD");
			actualiza(c, "EPL", vo.getInfoEpl(), EPL, "CAM_EPL_COD", cod);
			epl = porCod(c, cod);
			actualiza(c, "EPR", vo.getInfoEpl(), EPR, "CAM_EPR_IDE", epl.get("CAM_EPR_IDE"));
			vo.setResultado(epl);
			vo.setResultadoEpr(porIde(c, epl.get("CAM_EPR_IDE")));
		});
	}

	/** Activates the employer; one already active gives EXISTE_EPL. */
	public InfoEplVO activar(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpl epl = empleador(c, vo);
			if (epl == null) {
				return;
			}
			if ("A".equals(epl.get("CAM_EPL_EST"))) {
				vo.getErrores().add("EXISTE_EPL");
				return;
			}
			escribe(c, "UPDATE EPL SET CAM_EPL_EST = 'A' WHERE CAM_EPL_COD = ?", epl.get("CAM_EPL_COD"));
			vo.setResultado(porCod(c, epl.get("CAM_EPL_COD")));
		});
	}

	/** Makes the employer inactive, with today as its CAM_EPL_FEC_BAJA. */
	public InfoEplVO desactivar(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpl epl = empleador(c, vo);
			if (epl != null) {
				escribe(c, "UPDATE EPL SET CAM_EPL_EST = 'I', CAM_EPL_FEC_BAJA = CURRENT_DATE WHERE CAM_EPL_COD = ?",
						epl.get("CAM_EPL_COD"));
				vo.setResultado(porCod(c, epl.get("CAM_EPL_COD")));
			}
		});
	}

	/** Deletes the employer with its actuaciones and contactos. */
	public InfoEplVO eliminar(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpl epl = empleador(c, vo);
			if (epl != null) {
				for (String tabla : new String[] { "CON", "ACT", "EPL" }) {
					escribe(c, "DELETE FROM " + tabla + " WHERE CAM_EPL_COD = ?", epl.get("CAM_EPL_COD"));
				}
				vo.setResultado(epl);
			}
		});
	}

	// ----------------------------------------------------------------- Actuaciones y contactos

	/** Creates the actuacion of the employer CAM_EPL_COD. */
	public InfoEplVO crearActuacion(SicasVO param, SessionContext sc) throws DatosException {
		return crea(param, "ACT", "CAM_ACT_COD", ACT);
	}

	public InfoEplVO modificarActuacion(SicasVO param, SessionContext sc) throws DatosException {
		return modifica(param, "ACT", "CAM_ACT_COD", "ACTUACION_INEXISTENTE", ACT);
	}

	public InfoEplVO eliminarActuacion(SicasVO param, SessionContext sc) throws DatosException {
		return elimina(param, "ACT", "CAM_ACT_COD", "ACTUACION_INEXISTENTE");
	}

	public InfoEplVO consultarActuacion(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setResultado(registro(c, vo, "ACT", "CAM_ACT_COD", "ACTUACION_INEXISTENTE")));
	}

	/** The actuaciones of the employer CAM_EPL_COD. */
	public InfoEplVO consultarListaActuaciones(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filas(c, InfoEpl::new,
				"SELECT * FROM ACT WHERE CAM_EPL_COD = ? ORDER BY CAM_ACT_FEC, CAM_ACT_COD", vo.getInfoEpl().get("CAM_EPL_COD"))));
	}

	/**
	 * Moves each actuacion dated before CAM_FEC_LIMITE (today when absent) to ACT_HIST, each in a
	 * transaction of its own; OK and KO count the moves that succeeded and failed.
	 */
	public InfoEplVO historizarActuaciones(SicasVO param, SessionContext sc) throws DatosException {
		Object limite = fecha((InfoEplVO) param, "CAM_FEC_LIMITE", LocalDate.now().toString());
		List<InfoEpl> actuaciones = new ArrayList<InfoEpl>();
		InfoEplVO resultado = transaccion(param, (c, vo) -> actuaciones.addAll(filas(c, InfoEpl::new,
				"SELECT CAM_ACT_COD FROM ACT WHERE CAM_ACT_FEC < ? ORDER BY CAM_ACT_COD", limite)));
		int ok = 0;
		for (InfoEpl actuacion : actuaciones) {
			try {
				transaccion(param, (c, vo) -> {
					escribe(c, "INSERT INTO ACT_HIST (CAM_ACT_COD, CAM_EPL_COD, CAM_ACT_FEC, CAM_ACT_TIP, CAM_ACT_DES, CAM_HIS_FEC) "
							+ "SELECT CAM_ACT_COD, CAM_EPL_COD, CAM_ACT_FEC, CAM_ACT_TIP, CAM_ACT_DES, CURRENT_DATE FROM ACT "
							+ "WHERE CAM_ACT_COD = ?", actuacion.get("CAM_ACT_COD"));
					escribe(c, "DELETE FROM ACT WHERE CAM_ACT_COD = ?", actuacion.get("CAM_ACT_COD"));
				});
				ok++;
			} catch (DatosException e) {
				logger.warn("historizarActuaciones " + actuacion.get("CAM_ACT_COD") + ": " + e.getMessage());
			}
		}
		Map<String, Object> totales = new HashMap<String, Object>();
		totales.put("OK", String.valueOf(ok));
		totales.put("KO", String.valueOf(actuaciones.size() - ok));
		resultado.setDataProcAuto(totales);
		return resultado;
	}

	/** The actuaciones of ACT_HIST of CAM_EPL_COD dated from CAM_FEC_INI to CAM_FEC_FIN. */
	public InfoEplVO consultarHistoricActuacionsByFilters(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filas(c, InfoEpl::new,
				"SELECT * FROM ACT_HIST WHERE CAM_EPL_COD = ? AND CAM_ACT_FEC BETWEEN ? AND ? ORDER BY CAM_ACT_FEC",
				vo.getInfoEpl().get("CAM_EPL_COD"), fecha(vo, "CAM_FEC_INI", "0001-01-01"), fecha(vo, "CAM_FEC_FIN", "9999-12-31"))));
	}

	/** Creates the contacto of the employer CAM_EPL_COD and, when sent, of the actuacion CAM_ACT_COD. */
	public InfoEplVO crearContacto(SicasVO param, SessionContext sc) throws DatosException {
		return crea(param, "CON", "CAM_CON_COD", CON);
	}

	public InfoEplVO modificarContacto(SicasVO param, SessionContext sc) throws DatosException {
		return modifica(param, "CON", "CAM_CON_COD", "CONTACTO_INEXISTENTE", CON);
	}

	public InfoEplVO eliminarContacto(SicasVO param, SessionContext sc) throws DatosException {
		return elimina(param, "CON", "CAM_CON_COD", "CONTACTO_INEXISTENTE");
	}

	public InfoEplVO consultarContacto(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setResultado(registro(c, vo, "CON", "CAM_CON_COD", "CONTACTO_INEXISTENTE")));
	}

	/** The contactos of the employer CAM_EPL_COD. */
	public InfoEplVO consultarListaContactos(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filas(c, InfoEpl::new,
				"SELECT * FROM CON WHERE CAM_EPL_COD = ? ORDER BY CAM_CON_COD", vo.getInfoEpl().get("CAM_EPL_COD"))));
	}

	/** Sets CAM_EPL_PROSPECTOR of the employer CAM_EPL_COD. */
	public InfoEplVO modificarProspector(SicasVO param, SessionContext sc) throws DatosException {
		return modifica(param, "EPL", "CAM_EPL_COD", "EPL_INEXISTENTE", new String[] { "CAM_EPL_PROSPECTOR" });
	}

	// ----------------------------------------------------------------- Cambio de CCC e historicos

	/** Every employer of the empresario CAM_EPR_IDE. */
	public InfoEplVO consultarCanviCCByNif(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filas(c, InfoEpl::new,
				"SELECT * FROM EPL WHERE CAM_EPR_IDE = ? ORDER BY CAM_EPL_COD", vo.getInfoEpl().get("CAM_EPR_IDE"))));
	}

	/** The employers with a provisional CCC, by the fields sent. */
	public InfoEplVO consultarCanviCCByFilters(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filtra(c, vo, " AND EPL.CAM_EPL_PROV = 'S'")));
	}

	/**
	 * Moves the offers of the provisional employer (EPL_CC_PROVISIONAL) to the definitive one
	 * (EPL_CC_DEFINITIVA), makes the provisional one inactive and writes the change to EPL_HIST and
	 * OFE_HIST. The request's record comes back with both employers and EPL_CC_OFERTAS_MODIFICADAS.
	 */
	public InfoEplVO canviarCC(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			Map<String, Object> provisional = (Map<String, Object>) vo.getInfoEpl().get("EPL_CC_PROVISIONAL");
			Map<String, Object> definitiva = (Map<String, Object>) vo.getInfoEpl().get("EPL_CC_DEFINITIVA");
			InfoEpl old = porCod(c, provisional.get("CAM_EPL_COD"));
			InfoEpl nuevo = porCod(c, definitiva.get("CAM_EPL_COD"));
			if (old == null || nuevo == null) {
				vo.getErrores().add("EPL_INEXISTENTE");
				return;
			}
			provisional.putAll(old);
			definitiva.putAll(nuevo);
			List<InfoEpl> ofertas = filas(c, InfoEpl::new, "SELECT * FROM OFE WHERE CAM_EPL_COD = ? ORDER BY CAM_OFE_COD", old.get("CAM_EPL_COD"));
			escribe(c, "INSERT INTO OFE_HIST (CAM_OFE_COD, CAM_EPL_COD_OLD, CAM_EPL_COD_NEW, CAM_HIS_FEC) "
					+ "SELECT CAM_OFE_COD, CAM_EPL_COD, ?, CURRENT_DATE FROM OFE WHERE CAM_EPL_COD = ?", nuevo.get("CAM_EPL_COD"), old.get("CAM_EPL_COD"));
			escribe(c, "UPDATE OFE SET CAM_EPL_COD = ? WHERE CAM_EPL_COD = ?", nuevo.get("CAM_EPL_COD"), old.get("CAM_EPL_COD"));
			ofertas.forEach(oferta -> oferta.put("CAM_EPL_COD", nuevo.get("CAM_EPL_COD")));
			escribe(c, "UPDATE EPL SET CAM_EPL_EST = 'I' WHERE CAM_EPL_COD = ?", old.get("CAM_EPL_COD"));
			escribe(c, "INSERT INTO EPL_HIST (CAM_HIS_FEC, CAM_EPL_COD_OLD, CAM_EPL_REG_COT_OLD, CAM_EPL_PRO_COT_OLD, "
					+ "CAM_EPL_NUM_SEC_OLD, CAM_EPR_IDE_OLD, CAM_EPL_COD_NEW, CAM_EPL_REG_COT_NEW, CAM_EPL_PRO_COT_NEW, "
					+ "CAM_EPL_NUM_SEC_NEW, CAM_EPR_IDE_NEW) VALUES (CURRENT_DATE, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					old.get("CAM_EPL_COD"), old.get("CAM_EPL_REG_COT"), old.get("CAM_EPL_PRO_COT"), old.get("CAM_EPL_NUM_SEC"),
					old.get("CAM_EPR_IDE"), nuevo.get("CAM_EPL_COD"), nuevo.get("CAM_EPL_REG_COT"), nuevo.get("CAM_EPL_PRO_COT"),
					nuevo.get("CAM_EPL_NUM_SEC"), nuevo.get("CAM_EPR_IDE"));
			vo.getInfoEpl().put("EPL_CC_OFERTAS_MODIFICADAS", ofertas);
		});
	}

	/** The employer in force on CAM_FEC, following EPL_HIST from the employer CAM_EPL_COD. */
	public InfoEplVO consultarEmpleadorData(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			Object cod = vo.getInfoEpl().get("CAM_EPL_COD");
			Set<Object> vistos = new HashSet<Object>();
			for (InfoEpl cambio; vistos.add(cod) && (cambio = fila(c, InfoEpl::new, "SELECT CAM_EPL_COD_NEW FROM EPL_HIST "
					+ "WHERE CAM_EPL_COD_OLD = ? AND CAM_HIS_FEC <= ? ORDER BY CAM_HIS_FEC", cod, vo.getInfoEpl().get("CAM_FEC"))) != null;) {
				cod = cambio.get("CAM_EPL_COD_NEW");
			}
			vo.getInfoEpl().put("CAM_EPL_COD", cod);
			vo.setResultado(registro(c, vo, "EPL", "CAM_EPL_COD", "EPL_INEXISTENTE"));
		});
	}

	/** The changes of EPL_HIST dated from CAM_FEC_INI to CAM_FEC_FIN. */
	public InfoEplVO consultarHistoricCanviID(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filas(c, InfoEpl::new,
				"SELECT * FROM EPL_HIST WHERE CAM_HIS_FEC BETWEEN ? AND ? ORDER BY CAM_HIS_FEC",
				fecha(vo, "CAM_FEC_INI", "0001-01-01"), fecha(vo, "CAM_FEC_FIN", "9999-12-31"))));
	}

	/** The offers moved from or to the employer CAM_EPL_COD, dated from CAM_FEC_INI to CAM_FEC_FIN. */
	public InfoEplVO consultarHistoricOfertesByFilters(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> vo.setLista(filas(c, InfoEpl::new,
				"SELECT * FROM OFE_HIST WHERE ? IN (CAM_EPL_COD_OLD, CAM_EPL_COD_NEW) AND CAM_HIS_FEC BETWEEN ? AND ? "
						+ "ORDER BY CAM_HIS_FEC, CAM_OFE_COD", vo.getInfoEpl().get("CAM_EPL_COD"),
				fecha(vo, "CAM_FEC_INI", "0001-01-01"), fecha(vo, "CAM_FEC_FIN", "9999-12-31"))));
	}

	// ----------------------------------------------------------------- Informe, ficha y Elasticsearch

	/** The employer CAM_EPL_COD with its empresario's fields, and its actuaciones. */
	public InfoEplVO consultarInformeByID(SicasVO param, SessionContext sc) throws DatosException {
		return transaccion(param, (c, vo) -> {
			Object cod = vo.getInfoEpl().get("CAM_EPL_COD");
			vo.setResultado(fila(c, InfoEpl::new, "SELECT * FROM EPL JOIN EPR ON EPL.CAM_EPR_IDE = EPR.CAM_EPR_IDE WHERE CAM_EPL_COD = ?", cod));
			if (vo.getResultado() == null) {
				vo.getErrores().add("EPL_INEXISTENTE");
			} else {
				vo.setLista(filas(c, InfoEpl::new, "SELECT * FROM ACT WHERE CAM_EPL_COD = ? ORDER BY CAM_ACT_FEC, CAM_ACT_COD", cod));
			}
		});
	}

	/** A PDF of the employer CAM_EPL_COD: its record, its empresario and its actuaciones. */
	public InfoEplVO consultarFichaEPL(SicasVO param, SessionContext sc) throws DatosException {
		InfoEplVO vo = consultarInformeByID(param, sc);
		if (vo.getResultado() == null) {
			return vo;
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document documento = new Document();
		PdfWriter.getInstance(documento, pdf);
		documento.open();
		documento.add(new Paragraph("Fitxa de l'empleador " + vo.getResultado().get("CAM_EPL_COD") + " " + vo.getResultado().get("CAM_EPL_NOM"),
				FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14)));
		PdfPTable ficha = new PdfPTable(2);
		List<String> campos = new ArrayList<String>(List.of(EPL));
		campos.addAll(List.of(EPR).subList(1, EPR.length));
		for (String campo : campos) {
			ficha.addCell(campo);
			ficha.addCell(Objects.toString(vo.getResultado().get(campo), ""));
		}
		documento.add(ficha);
		documento.add(new Paragraph("Actuacions"));
		PdfPTable actuaciones = new PdfPTable(ACT.length);
		for (String campo : ACT) {
			actuaciones.addCell(campo);
		}
		for (Object actuacion : vo.getLista()) {
			for (String campo : ACT) {
				actuaciones.addCell(Objects.toString(((InfoEpl) actuacion).get(campo), ""));
			}
		}
		documento.add(actuaciones);
		documento.close();
		vo.setBytes(pdf.toByteArray());
		return vo;
	}

	/**
	 * The employers that Elasticsearch finds for the fields sent, one match clause a field; the
	 * hits' records come back as the list.
	 */
	public InfoEplVO consultarLlistaEmpresesByFiltersAtElasticSearch(SicasVO param, SessionContext sc) throws DatosException {
		InfoEplVO vo = (InfoEplVO) param;
		JSONArray must = new JSONArray();
		vo.getInfoEpl().forEach((campo, valor) -> {
			if (valor instanceof String && !((String) valor).isEmpty()) {
				must.put(new JSONObject().put("match", new JSONObject().put(campo, valor)));
			}
		});
		String consulta = new JSONObject().put("query", new JSONObject().put("bool", new JSONObject().put("must", must))).toString();
		try {
			HttpResponse<String> respuesta = HttpClient.newHttpClient().send(HttpRequest
					.newBuilder(URI.create(CONFIG.getProperty("es.url") + "/" + CONFIG.getProperty("es.index") + "/_search"))
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(consulta)).build(),
					HttpResponse.BodyHandlers.ofString());
			if (respuesta.statusCode() != HttpURLConnection.HTTP_OK) {
				throw new DatosException("Elasticsearch " + respuesta.statusCode() + ": " + respuesta.body());
			}
			List<InfoEpl> lista = new ArrayList<InfoEpl>();
			for (Object hit : new JSONObject(respuesta.body()).getJSONObject("hits").getJSONArray("hits")) {
				JSONObject fuente = ((JSONObject) hit).getJSONObject("_source");
				InfoEpl epl = new InfoEpl();
				fuente.keySet().forEach(campo -> epl.put(campo, String.valueOf(fuente.get(campo))));
				lista.add(epl);
			}
			vo.setLista(lista);
		} catch (IOException | InterruptedException | JSONException e) {
			throw new DatosException(e.getMessage(), e);
		}
		return vo;
	}

	// ----------------------------------------------------------------- Auxiliares

	/**
	 * Creates the row of an employer's actuacion or contacto; the employer and, when sent, the
	 * actuacion must exist.
	 */
	private InfoEplVO crea(SicasVO param, String tabla, String clave, String[] columnas) throws DatosException {
		return transaccion(param, (c, vo) -> {
			if (registro(c, vo, "EPL", "CAM_EPL_COD", "EPL_INEXISTENTE") == null
					|| vo.getInfoEpl().get("CAM_ACT_COD") != null && registro(c, vo, "ACT", "CAM_ACT_COD", "ACTUACION_INEXISTENTE") == null) {
				return;
			}
			Object codigo = inserta(c, tabla, vo.getInfoEpl(), columnas);
			vo.setResultado(fila(c, InfoEpl::new, "SELECT * FROM " + tabla + " WHERE " + clave + " = ?", codigo));
		});
	}

	/** Writes the fields sent of the row of that key; error when there is none. */
	private InfoEplVO modifica(SicasVO param, String tabla, String clave, String error, String[] columnas) throws DatosException {
		return transaccion(param, (c, vo) -> {
			if (registro(c, vo, tabla, clave, error) != null) {
				actualiza(c, tabla, vo.getInfoEpl(), columnas, clave, vo.getInfoEpl().get(clave));
				vo.setResultado(registro(c, vo, tabla, clave, error));
			}
		});
	}

	/** Deletes the row of that key; error when there is none. */
	private InfoEplVO elimina(SicasVO param, String tabla, String clave, String error) throws DatosException {
		return transaccion(param, (c, vo) -> {
			InfoEpl registro = registro(c, vo, tabla, clave, error);
			if (registro != null) {
				escribe(c, "DELETE FROM " + tabla + " WHERE " + clave + " = ?", registro.get(clave));
				vo.setResultado(registro);
			}
		});
	}

	/** The row of the table whose key is the request's; error when there is none. */
	private static InfoEpl registro(Connection c, InfoEplVO vo, String tabla, String clave, String error) throws SQLException {
		InfoEpl registro = fila(c, InfoEpl::new, "SELECT * FROM " + tabla + " WHERE " + clave + " = ?", vo.getInfoEpl().get(clave));
		if (registro == null) {
			vo.getErrores().add(error);
		}
		return registro;
	}

	/** The request's date of that name, else the one given. */
	private static Object fecha(InfoEplVO vo, String campo, String sinFecha) {
		Object valor = vo.getInfoEpl().get(campo);
		return valor == null || "".equals(valor) ? sinFecha : valor;
	}

	/** Creates the employer of the request in the state given, unless its CCC is in use. */
	private static void alta(Connection c, InfoEplVO vo, String estado) throws SQLException {
		if (porCcc(c, vo.getInfoEpl()) != null) {
			vo.getErrores().add("EXISTE_EPL");
			return;
		}
		InfoEpl epl = new InfoEpl();
		epl.putAll(vo.getInfoEpl());
		epl.put("CAM_EPL_EST", estado);
		vo.setResultado(porCod(c, inserta(c, "EPL", epl, EPL)));
	}

	/** The empresario of the request's CAM_EPR_IDE; EPR_INEXISTENTE when there is none. */
	private static InfoEpr empresario(Connection c, InfoEplVO vo) throws SQLException {
		InfoEpr epr = porIde(c, vo.getInfoEpl().get("CAM_EPR_IDE"));
		if (epr == null) {
			vo.getErrores().add("EPR_INEXISTENTE");
		}
		return epr;
	}

	/** The employer of the request's CAM_EPL_COD, else of its CCC; EPL_INEXISTENTE when there is none. */
	private static InfoEpl empleador(Connection c, InfoEplVO vo) throws SQLException {
		Object cod = vo.getInfoEpl().get("CAM_EPL_COD");
		InfoEpl epl = cod != null ? porCod(c, cod) : porCcc(c, vo.getInfoEpl());
		if (epl == null) {
			vo.getErrores().add("EPL_INEXISTENTE");
		}
		return epl;
	}

	private static InfoEpl porCod(Connection c, Object cod) throws SQLException {
		return fila(c, InfoEpl::new, "SELECT * FROM EPL WHERE CAM_EPL_COD = ?", cod);
	}

	private static InfoEpr porIde(Connection c, Object ide) throws SQLException {
		return fila(c, InfoEpr::new, "SELECT * FROM EPR WHERE CAM_EPR_IDE = ?", ide);
	}

	private static InfoEpl porCcc(Connection c, Map<String, Object> datos) throws SQLException {
		return fila(c, InfoEpl::new,
				"SELECT * FROM EPL WHERE CAM_EPL_REG_COT = ? AND CAM_EPL_PRO_COT = ? AND CAM_EPL_NUM_SEC = ?",
				datos.get("CAM_EPL_REG_COT"), datos.get("CAM_EPL_PRO_COT"), datos.get("CAM_EPL_NUM_SEC"));
	}

	/**
	 * The employers with their empresario whose fields equal those sent; names match as case-blind
	 * substrings.
	 */
	private static List<InfoEpl> filtra(Connection c, InfoEplVO vo, String condicion) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT * FROM EPL JOIN EPR ON EPL.CAM_EPR_IDE = EPR.CAM_EPR_IDE WHERE 1 = 1" + condicion);
		List<Object> valores = new ArrayList<Object>();
		List<String> campos = new ArrayList<String>(List.of(EPR));
		campos.addAll(List.of(EPL).subList(1, EPL.length));
		campos.add("CAM_EPL_COD");
		for (String campo : campos) {
			Object valor = vo.getInfoEpl().get(campo);
			if (valor == null || "".equals(valor)) {
				continue;
			}
			if (campo.endsWith("_NOM")) {
				sql.append(" AND UPPER(").append(campo).append(") LIKE ?");
				valores.add("%" + valor.toString().toUpperCase() + "%");
			} else {
				sql.append(" AND ").append(campo.startsWith("CAM_EPR") || campo.equals("PROCEDENCIA") ? "EPR." : "EPL.")
						.append(campo).append(" = ?");
				valores.add(valor);
			}
		}
		return filas(c, InfoEpl::new, sql + " ORDER BY EPL.CAM_EPL_COD", valores.toArray());
	}

	/** Inserts the columns that the record holds; returns the generated key, if any. */
	private static Object inserta(Connection c, String tabla, Map<String, Object> datos, String[] columnas) throws SQLException {
		List<String> nombres = new ArrayList<String>();
		List<Object> valores = new ArrayList<Object>();
		for (String columna : columnas) {
			if (datos.get(columna) != null) {
				nombres.add(columna);
				valores.add(datos.get(columna));
			}
		}
		String sql = "INSERT INTO " + tabla + " (" + String.join(", ", nombres) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(nombres.size(), "?")) + ")";
		try (PreparedStatement ps = prepara(c, sql, valores.toArray())) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/** Updates the columns that the record holds, but the key, of the row with that key. */
	private static void actualiza(Connection c, String tabla, Map<String, Object> datos, String[] columnas,
			String clave, Object valorClave) throws SQLException {
		List<String> nombres = new ArrayList<String>();
		List<Object> valores = new ArrayList<Object>();
		for (String columna : columnas) {
			if (datos.get(columna) != null && !columna.equals(clave)) {
				nombres.add(columna + " = ?");
				valores.add(datos.get(columna));
			}
		}
		if (!nombres.isEmpty()) {
			valores.add(valorClave);
			escribe(c, "UPDATE " + tabla + " SET " + String.join(", ", nombres) + " WHERE " + clave + " = ?", valores.toArray());
		}
	}

	private static int escribe(Connection c, String sql, Object... valores) throws SQLException {
		try (PreparedStatement ps = prepara(c, sql, valores)) {
			return ps.executeUpdate();
		}
	}

	private static <T extends Map<String, Object>> T fila(Connection c, Supplier<T> tipo, String sql, Object... valores)
			throws SQLException {
		List<T> filas = filas(c, tipo, sql, valores);
		return filas.isEmpty() ? null : filas.get(0);
	}

	/** The rows as records: each column by its name, each value as a String. */
	private static <T extends Map<String, Object>> List<T> filas(Connection c, Supplier<T> tipo, String sql, Object... valores)
			throws SQLException {
		List<T> filas = new ArrayList<T>();
		try (PreparedStatement ps = prepara(c, sql, valores); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				T fila = tipo.get();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					fila.put(md.getColumnLabel(i), rs.getString(i));
				}
				filas.add(fila);
			}
		}
		return filas;
	}

	private static PreparedStatement prepara(Connection c, String sql, Object... valores) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < valores.length; i++) {
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}
}
