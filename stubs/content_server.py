#!/usr/bin/env python3
"""Stand-in for the app's content service, which can't be had here.

Builds an SQLite database from content.sql beside this file and serves it on 127.0.0.1:
GET /version-check/ answers the content's version (derived from content.sql, so edited content
gives a new version) as plain text, GET /current-database/ the database file's bytes, anything
else 404. Usage: content_server.py PORT
"""
import hashlib
import http.server
import os
import sqlite3
import sys
import tempfile

SQL = os.path.join(os.path.dirname(os.path.abspath(__file__)), "content.sql")


def build_database():
    """Returns the version and the bytes of a database built from content.sql."""
    with open(SQL, encoding="utf-8") as f:
        script = f.read()
    with tempfile.TemporaryDirectory() as folder:
        path = os.path.join(folder, "database.db")
        connection = sqlite3.connect(path)
        connection.executescript(script)
        connection.close()
        with open(path, "rb") as f:
            data = f.read()
    return hashlib.sha1(script.encode("utf-8")).hexdigest()[:12], data


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        answers = {"/version-check/": (VERSION.encode(), "text/plain; charset=utf-8"),
                   "/current-database/": (DATABASE, "application/octet-stream")}
        if self.path not in answers:
            self.send_error(404)
            return
        body, content_type = answers[self.path]
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    VERSION, DATABASE = build_database()
    server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("content service stand-in on port %d, version %s" % (server.server_port, VERSION), flush=True)
    server.serve_forever()
