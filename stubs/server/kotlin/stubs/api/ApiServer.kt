// Stand-in for the app's REST API at Constants.RETROFIT_BASE_URL (https://api.appvendor.example/v2/) and for the
// hosts of its game files and images: a small HTTP server of its own (JDK HttpServer + Gson) on 127.0.0.1, serving
// the catalogue in stubs/api/catalogue.json for tests and runs. It is not the real service and uses no app class.
package stubs.api

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import javax.imageio.ImageIO

/**
 * Routes (under baseUrl = http://127.0.0.1:<port>/v2/, each needs the x-device-uid header):
 * GET application/main, GET categories, GET categories/<id>/games?page=N&orderBy=best|new|popular,
 * GET games/<id>, POST games/<id>/like|installed|report, GET favorites, POST feedback.
 * Outside v2: GET /api.gamefiles.example/games/<id>/<name>.<ext> (file bytes), GET /images/<name>.png.
 */
class ApiServer private constructor(private val catalogue: Catalogue) {

    private class FileEntry(val name: String, val ext: String)
    private class Game(
        val id: Long, val title: String, val type: String, val likes: Long, val installs: Long, val video: String,
        val images: List<String>, val files: List<FileEntry>, val versions: List<String>
    )
    private class Category(val id: Long, val title: String, val start: Boolean, val games: List<Long>)
    private class Catalogue(
        val settings: Map<String, Any?>, val colors: Map<String, String>, val typeTitles: Map<String, String>,
        val fileKb: Int, val categories: List<Category>, val games: List<Game>
    )

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val executor = Executors.newCachedThreadPool { Thread(it, "ApiServer").apply { isDaemon = true } }
    private val root = "http://127.0.0.1:${server.address.port}/"
    val baseUrl = root + "v2/"

    private val games = catalogue.games.associateBy { it.id }
    private val likes = games.mapValues { it.value.likes }.toMutableMap()
    private val installs = games.mapValues { it.value.installs }.toMutableMap()
    private val favourites = mutableMapOf<String, LinkedHashSet<Long>>()
    private val feedbackList = mutableListOf<String>()
    private val reportList = mutableListOf<Pair<Long, String>>()
    private val failures = mutableMapOf<String, Int>()
    private val log = mutableListOf<String>()

    /** Settings sent by application/main; starts from the catalogue's, a test may change them before the app loads. */
    val settings: MutableMap<String, Any?> = Collections.synchronizedMap(LinkedHashMap(catalogue.settings.mapValues { (_, v) ->
        if (v is String && v.startsWith("images/")) root + v else v
    }))

    /** Delay between the 16 KB chunks of a game file, so a download can be cancelled mid-way. */
    @Volatile var fileChunkDelayMs = 0L

    /** Delay before a game file's response starts, so a download can be cancelled while it waits. */
    @Volatile var fileResponseDelayMs = 0L

    /** A failure set by failRequests is answered once it takes a permit from here (by default at once). */
    val failurePermits = Semaphore(Int.MAX_VALUE)

    /** request_text of every feedback received. */
    val feedbacks: List<String> get() = synchronized(this) { feedbackList.toList() }

    /** (game id, report_text) of every report received. */
    val reports: List<Pair<Long, String>> get() = synchronized(this) { reportList.toList() }

    fun likeAmount(gameId: Long): Long = synchronized(this) { likes.getValue(gameId) }

    fun installAmount(gameId: Long): Long = synchronized(this) { installs.getValue(gameId) }

    /** The next [times] requests whose path contains [pathPart] are answered 500. */
    fun failRequests(pathPart: String, times: Int) = synchronized(this) { failures[pathPart] = times }

    /** Number of requests so far whose path and query ("/v2/games/3/like", "orderBy=new") contain [pathPart]. */
    fun requestCount(pathPart: String): Int = synchronized(this) { log.count { it.contains(pathPart) } }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val fail = synchronized(this) {
                log += ex.requestURI.toString()
                val key = failures.keys.firstOrNull { path.contains(it) && failures.getValue(it) > 0 }
                key?.let { failures[it] = failures.getValue(it) - 1 } != null
            }
            when {
                fail -> {
                    failurePermits.acquire()
                    json(ex, 500, mapOf("error" to "failure set by the test"))
                }
                path.startsWith("/v2/") -> api(ex, path.removePrefix("/v2/"))
                path.startsWith("/api.gamefiles.example/games/") -> download(ex, path)
                path.matches(Regex("/images/[\\w.-]+\\.png")) -> send(ex, 200, "image/png", png(path))
                else -> json(ex, 404, mapOf("error" to "not found"))
            }
        } catch (e: Exception) {
            // A client that went away mid-file, a stop() during a delay, or a bad body; headers may be sent already.
            runCatching { json(ex, if (e is IllegalStateException) 400 else 500, mapOf("error" to e.toString())) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, route: String) {
        val device = ex.requestHeaders.getFirst("x-device-uid")
        if (device.isNullOrEmpty()) return json(ex, 400, mapOf("error" to "x-device-uid header missing"))
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.map {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }.reversed().toMap()
        val post = ex.requestMethod == "POST"
        val body = if (post) String(ex.requestBody.readBytes(), Charsets.UTF_8) else ""
        val match = Regex("(categories|games)/(\\d+)(/games|/like|/installed|/report)?").matchEntire(route)?.groupValues
        val action = match?.let { it[1] + it[3] }
        val id = match?.get(2)?.toLong() ?: 0L
        val answer: Any? = synchronized(this) {
            val category = catalogue.categories.firstOrNull { it.id == id }
            val game = games[id]
            when {
                !post && route == "application/main" -> appMain()
                !post && route == "categories" -> mapOf("categories" to catalogue.categories.map { category(it) })
                !post && route == "favorites" ->
                    mapOf("items" to favourites[device].orEmpty().map { mapOf("game" to game(games.getValue(it))) })
                post && route == "feedback" -> feedbackList.add(text(body, "request_text"))
                !post && action == "categories/games" && category != null -> page(category, query)
                !post && action == "games" && game != null -> details(game)
                post && action == "games/like" && game != null -> {
                    val liked = favourites.getOrPut(device) { LinkedHashSet() }
                    likes[id] = likes.getValue(id) + if (liked.remove(id)) -1 else 1.also { liked.add(id) }
                }
                post && action == "games/installed" && game != null -> installs.put(id, installs.getValue(id) + 1)
                post && action == "games/report" && game != null -> reportList.add(id to text(body, "report_text"))
                else -> null
            }
        }
        if (answer == null) json(ex, 404, mapOf("error" to "not found")) else json(ex, 200, if (post) emptyMap<String, Any>() else answer)
    }

    private fun text(body: String, key: String): String =
        runCatching { JsonParser.parseString(body).asJsonObject.get(key).asString }.getOrNull() ?: error("no $key in body")

    private fun appMain(): Map<String, Any?> {
        val start = catalogue.categories.filter { it.start }
        return mapOf(
            "settings" to synchronized(settings) { LinkedHashMap(settings) },
            "links" to mapOf(
                "getFavorite" to baseUrl + "favorites", "sendFeedback" to baseUrl + "feedback",
                "getAllCategories" to baseUrl + "categories"
            ),
            "colors" to catalogue.colors,
            "startCategories" to start.map { category(it) },
            "groups" to listOf("BEST", "NEW", "POPULAR").map { group ->
                mapOf("sort" to mapOf("name" to group), "games" to sorted(start.first().games, group.lowercase()).map { game(it) })
            }
        )
    }

    private fun pageLink(category: Category, page: Int) = "${baseUrl}categories/${category.id}/games?page=$page"

    private fun category(category: Category) = mapOf(
        "id" to category.id, "title" to category.title, "bannerImageUrl" to image("category_${category.id}"),
        "games" to sorted(category.games, "best").take(PAGE_SIZE).map { game(it) },
        "links" to mapOf("getGames" to pageLink(category, 1))
    )

    private fun page(category: Category, query: Map<String, String>): Map<String, Any?> {
        val all = sorted(category.games, query["orderBy"])
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return mapOf(
            "games" to all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { game(it) },
            "nextPageLink" to if (page * PAGE_SIZE < all.size) pageLink(category, page + 1) else null
        )
    }

    /** best: likes desc, popular: installs desc, new: id desc; ties by id; anything else is best. */
    private fun sorted(ids: Collection<Long>, orderBy: String?): List<Game> = ids.map { games.getValue(it) }.sortedWith(
        when (orderBy) {
            "new" -> compareByDescending { it.id }
            "popular" -> compareByDescending<Game> { installs.getValue(it.id) }.thenBy { it.id }
            else -> compareByDescending<Game> { likes.getValue(it.id) }.thenBy { it.id }
        }
    )

    private fun game(game: Game) = mapOf(
        "id" to game.id, "title" to game.title,
        "type" to mapOf("title" to catalogue.typeTitles[game.type], "type" to game.type),
        "file" to file(game, game.files.first()),
        "links" to mapOf("logoUrl" to image(game.images.first()), "gameDetailsUrl" to "${baseUrl}games/${game.id}"),
        "likeAmount" to likes.getValue(game.id), "installAmount" to installs.getValue(game.id)
    )

    private fun details(game: Game) = mapOf(
        "id" to game.id, "title" to game.title,
        "imageUrlsList" to listOf("https://www.youtube.com/watch?v=" + game.video) + game.images.map { image(it) },
        "similarGames" to sorted(games.keys, "best").filter { it.type == game.type && it.id != game.id }.take(PAGE_SIZE)
            .map { game(it) },
        "files" to game.files.map { file(game, it) },
        "supportedVersions" to game.versions,
        "links" to listOf("like", "report", "installed").associateWith { "${baseUrl}games/${game.id}/$it" }
    )

    private fun file(game: Game, file: FileEntry) = mapOf(
        "url" to "${root}api.gamefiles.example/games/${game.id}/${file.name}.${file.ext}",
        "size" to catalogue.fileKb * 1024L, "ext" to file.ext
    )

    private fun image(name: String) = "${root}images/$name.png"

    /** Deterministic bytes of fileKb KB after fileResponseDelayMs, in 16 KB chunks fileChunkDelayMs apart. */
    private fun download(ex: HttpExchange, path: String) {
        val match = Regex("/api.gamefiles.example/games/(\\d+)/([^/]+)\\.(\\w+)").matchEntire(path)?.groupValues
        val game = match?.let { games[it[1].toLong()] }
        if (game == null || game.files.none { it.name == match[2] && it.ext == match[3] }) {
            return json(ex, 404, mapOf("error" to "no such file"))
        }
        val size = catalogue.fileKb * 1024
        if (fileResponseDelayMs > 0) Thread.sleep(fileResponseDelayMs)
        ex.responseHeaders.set("Content-Type", "application/octet-stream")
        ex.sendResponseHeaders(200, size.toLong())
        var sent = 0
        while (sent < size) {
            val count = minOf(CHUNK, size - sent)
            ex.responseBody.write(ByteArray(count) { (sent + it + game.id * 7).toByte() })
            ex.responseBody.flush()
            sent += count
            if (sent < size && fileChunkDelayMs > 0) Thread.sleep(fileChunkDelayMs)
        }
    }

    /** A small one-colour PNG, its colour taken from the image name. */
    private fun png(name: String): ByteArray = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 32) for (y in 0 until 18) image.setRGB(x, y, name.hashCode() and 0xFFFFFF)
        ImageIO.write(image, "png", out)
    }.toByteArray()

    private fun json(ex: HttpExchange, code: Int, value: Any) =
        send(ex, code, "application/json; charset=utf-8", gson.toJson(value).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        private const val PAGE_SIZE = 4
        private const val CHUNK = 16 * 1024
        private val gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

        /** Starts a server on a free port of 127.0.0.1 with the catalogue's data. */
        fun start(): ApiServer {
            val text = ApiServer::class.java.getResourceAsStream("catalogue.json")!!.reader().use { it.readText() }
            return ApiServer(gson.fromJson(text, Catalogue::class.java)).apply {
                server.executor = executor
                server.createContext("/") { handle(it) }
                server.start()
            }
        }
    }
}
