// Stand-in for the weather API server, for runs and tests only (not in the app): answers
// /<lng>,<lat>/realtime.json, daily.json and hourly.json with the weather of the place in places.csv
// nearest to the coordinate, its days dated from today and its hours from this hour.
package host

import com.elmemex.weather.net.WeatherOkHttp
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object WeatherServer {

    private val places = File("stubs/host/places.csv").readLines().let { lines ->
        lines.drop(1).map { line -> lines[0].split(",").zip(line.split(",").map { it.toDoubleOrNull() ?: it }).toMap() }
    }

    /** The endpoint (such as "daily.json") that answers 500 instead, for tests of failures. */
    var failing: String? = null

    private var server: HttpServer? = null

    /** Starts on a free localhost port, once, and points WeatherOkHttp at it. */
    fun start() {
        val server = server ?: HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                val (coordinate, endpoint) = exchange.requestURI.path.trim('/').split("/")
                val (lng, lat) = coordinate.split(",").map { it.toDouble() }
                val place = places.minByOrNull { Math.hypot(it["latitude"] as Double - lat, it["longitude"] as Double - lng) }!!
                val body = Gson().toJson(mapOf("result" to answer(endpoint, place))).toByteArray()
                exchange.sendResponseHeaders(if (endpoint == failing) 500 else 200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        this.server = server
        WeatherOkHttp.baseUrl = "http://localhost:${server.address.port}"
    }

    private fun answer(endpoint: String, p: Map<String, Any>): Any {
        val wind = mapOf("speed" to p["windSpeed"], "direction" to p["windDirection"])
        if (endpoint == "realtime.json") return mapOf("temperature" to p["temperature"], "skycon" to p["skycon"])
        if (endpoint == "hourly.json") {
            val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            val hours = (0L until 12).map { LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(it).format(format) }
            fun values(name: String) = hours.map { mapOf("datetime" to it, "value" to p[name]) }
            return mapOf("hourly" to mapOf("temperature" to values("temperature"), "skycon" to values("skycon"),
                "aqi" to values("aqi"), "wind" to hours.map { wind }))
        }
        val days = (0L until 5).map { LocalDate.now().plusDays(it).toString() }
        val daily = mutableMapOf<String, Any>(
            "astro" to days.map { mapOf("date" to it, "sunrise" to mapOf("time" to p["sunrise"]), "sunset" to mapOf("time" to p["sunset"])) },
            "temperature" to days.map { mapOf("date" to it, "max" to p["max"], "min" to p["min"]) },
            "skycon" to days.map { mapOf("date" to it, "value" to p["skycon"]) },
            "aqi" to days.map { mapOf("avg" to p["aqi"]) },
            "wind" to days.map { mapOf("avg" to wind) },
            "pres" to days.map { mapOf("avg" to p["pressure"]) })
        for (index in listOf("ultraviolet", "comfort", "carWashing", "coldRisk", "dressing")) {
            daily[index] = days.map { mapOf("desc" to p[index]) }
        }
        return mapOf("daily" to daily)
    }
}
