#!/usr/bin/env python3
"""Stand-in for the featured games backend (stubs/): answers the feature's HTTP calls from
data.json and keeps what the calls change (joins, claimed rewards, created games) in memory.

python3 stubs/server.py [--port 8765] [--signed-out]
"""
import argparse, copy, datetime, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


def iso(days):
    t = datetime.datetime.now(datetime.timezone.utc).replace(microsecond=0) + datetime.timedelta(days=days)
    return t.strftime("%Y-%m-%dT%H:%M:%SZ")


class Backend:
    def __init__(self, data, signed_out):
        self.d = copy.deepcopy(data)
        self.user_id = None if signed_out else self.d["signedInUser"]
        self.games = {g["id"]: g for g in self.d["games"]}
        s = self.d["weeklySeries"]
        for i in range(1, s["count"] + 1):
            self.d["tournaments"].append({
                "id": "t-weekly-%d" % i, "title": s["titlePrefix"] + str(i), "locationId": s["locationId"], "gameId": s["gameId"],
                "visibility": "PUBLIC", "type": "POOL_TOURNAMENT_CASH_FIXED_REWARD", "buyIn": 0.0, "maxParticipants": 40,
                "startsInDays": i, "endsInDays": i + 7, "rewards": [5.0], "tagIds": s["tagIds"], "participants": []})
        self.tournaments = {t["id"]: t for t in self.d["tournaments"]}
        self.created = []

    def user(self):
        return self.d["users"].get(self.user_id) if self.user_id else None

    def present(self, t):
        return any(p["userId"] == self.user_id for p in t["participants"])

    def forge_tournament(self, t):
        g = self.games[t["gameId"]]
        return {
            "id": t["id"], "title": t["title"], "status": "ACTIVE", "format": "POOL_TOURNAMENT", "type": t["type"],
            "visibility": t["visibility"], "isUserPresent": self.present(t),
            "canJoinTournament": len(t["participants"]) < t["maxParticipants"], "buyIn": "%.2f" % t["buyIn"],
            "gameId": t["gameId"], "maxParticipants": t["maxParticipants"], "participantsCount": len(t["participants"]),
            "startsAt": iso(t["startsInDays"]), "expiresAt": iso(t["endsInDays"]),
            "poolTotalNetAmount": "%.2f" % sum(t["rewards"]),
            "game": {"gameId": g["id"], "name": g["name"], "minigameEnabled": False},
            "rewards": [{"position": i + 1, "netAmount": "%.2f" % r, "totalAmount": "%.2f" % r} for i, r in enumerate(t["rewards"])],
            "userLeaderboard": [], "tagIds": t["tagIds"]}

    def visible(self, location_id):
        return [t for t in self.d["tournaments"] if t["visibility"] != "PRIVATE_HIDDEN"
                and (not location_id or t["locationId"] == location_id)]

    def query(self, q):
        items = self.visible(q.get("locationId"))
        search = (q.get("titleSearch") or "").lower()
        if search:
            items = [t for t in items if search in t["title"].lower()]
        if q.get("gameId"):
            items = [t for t in items if t["gameId"] == q["gameId"]]
        if q.get("buyInType") == "free":
            items = [t for t in items if t["buyIn"] == 0]
        elif q.get("buyInType") == "cash":
            items = [t for t in items if t["buyIn"] > 0]
        if q.get("prizeType") == "cash":
            items = [t for t in items if "CASH" in t["type"]]
        elif q.get("prizeType") == "reward":
            items = [t for t in items if "CASH" not in t["type"]]
        tags = [x for x in (q.get("tagIds") or "").split(",") if x]
        if tags:
            items = [t for t in items if set(tags) & set(t["tagIds"])]
        limit, offset = int(q.get("limit") or 25), int(q.get("offset") or 0)
        page = items[offset:offset + limit]
        return {"items": [self.forge_tournament(t) for t in page], "pagination": {"limit": limit, "offset": offset, "total": len(items)}}

    def home(self, location_id):
        groups = []
        rail = self.visible(location_id)[:1]
        if rail:
            groups.append({"groupId": "g-rail", "title": self.d["rail"]["title"], "description": self.d["rail"]["description"],
                           "sortOrder": 0, "items": [{"type": "BIG", "tournamentId": t["id"], "isUserPresent": self.present(t),
                                                      "tournament": self.forge_tournament(t)} for t in rail]})
        for s in self.d["shelves"]:
            groups.append({"groupId": s["groupId"], "title": s["title"], "description": s["description"], "sortOrder": s["sortOrder"],
                           "items": [{"type": "DEFAULT", "itemOrder": i, "gameId": gid,
                                      "game": {"gameId": gid, "name": self.games[gid]["name"], "description": self.games[gid]["description"]}}
                                     for i, gid in enumerate(s["gameIds"])]})
        return {"groups": groups, "availableFilters": {
            "games": [{"gameId": g["id"], "name": g["name"]} for g in self.d["games"]], "tagGroups": [self.d["tags"]]}}

    def reminders(self):
        return [{"matchupId": t["id"], "title": "You're in " + t["title"], "description": "Play before it ends to climb the leaderboard.",
                 "iconType": "FIRST_PLACE" if t["rewards"] else "GENERIC"} for t in self.d["tournaments"] if self.present(t)]

    def my_leaderboard(self, tournament_id):
        t = self.tournaments.get(tournament_id)
        if not t or not self.present(t):
            return None
        ranked = sorted(t["participants"], key=lambda p: -float(p.get("score") or 0))
        place = next(i for i, p in enumerate(ranked) if p["userId"] == self.user_id) + 1
        me = ranked[place - 1]
        reward = t["rewards"][place - 1] if place <= len(t["rewards"]) else None
        return {"position": place, "score": me.get("score"), "rewardValue": None if reward is None else "%.2f" % reward}

    def rewards(self, filter_expired):
        now = datetime.datetime.now(datetime.timezone.utc)
        out = []
        for r in self.d["rewards"]:
            if r["userId"] != self.user_id or r.get("claimed"):
                continue
            expires = datetime.datetime.fromisoformat(r["createdAt"].replace("Z", "+00:00")) + datetime.timedelta(days=r["expiresInDays"])
            if filter_expired and expires < now:
                continue
            out.append({k: r[k] for k in ("rewardId", "matchupId", "matchupTitle", "title", "claimUrl", "createdAt")})
        return out


class Handler(BaseHTTPRequestHandler):
    backend = None

    def log_message(self, *args):
        pass

    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, method):
        b = self.backend
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = [p for p in url.path.split("/") if p]
        if method == "GET":
            if url.path == "/configuration": return 200, b.d["configuration"]
            if url.path == "/gates": return 200, b.d["gates"]
            if url.path == "/user": return 200, b.user()
            if url.path == "/locations": return 200, b.d["locations"]
            if url.path == "/featured-games":
                closed = next((l["closedMessage"] for l in b.d["locations"] if l["id"] == q.get("locationId") and l.get("closedMessage")), None)
                if closed: return 503, {"message": closed}
                return 200, [{"order": 0, "title": b.d["rail"]["title"], "description": b.d["rail"]["description"],
                              "tournaments": [b.forge_tournament(t) for t in b.visible(q.get("locationId"))]}]
            if url.path == "/user/home": return 200, b.home(q.get("locationId"))
            if url.path == "/user/home/reminders": return 200, b.reminders()
            if url.path == "/user/home/tournaments": return 200, b.query(q)
            if url.path == "/leaderboard/me":
                mine = b.my_leaderboard(q.get("tournamentId"))
                return (200, mine) if mine else (404, {"message": "You are not in this tournament"})
            if url.path == "/rewards": return 200, b.rewards(q.get("filterExpired") == "true")
            if url.path == "/tournaments/by-code":
                code = (q.get("code") or "").strip().upper()
                t = next((t for t in b.d["tournaments"] if t.get("code", "").upper() == code and code), None)
                return (200, {"id": t["id"], "title": t["title"]}) if t else (404, {"message": "No tournament matches that code"})
            if len(parts) == 2 and parts[0] == "games" and parts[1] in b.games: return 200, b.games[parts[1]]
        if method == "POST":
            if b.user() is None: return 401, {"message": "Sign in first"}
            if len(parts) == 3 and parts[0] == "tournaments" and parts[2] == "join":
                t = b.tournaments.get(parts[1])
                if not t: return 404, {"message": "No such tournament"}
                if len(t["participants"]) >= t["maxParticipants"]: return 409, {"message": "Tournament is full"}
                if not b.present(t):
                    t["participants"].append({"userId": b.user_id, "userName": b.user()["username"], "score": "0"})
                return 200, {"id": t["id"]}
            if len(parts) == 3 and parts[0] == "rewards" and parts[2] == "claim":
                r = next((r for r in b.d["rewards"] if r["rewardId"] == parts[1]), None)
                if not r: return 404, {"message": "No such reward"}
                r["claimed"] = True
                return 200, {}
            if url.path == "/rewards/viewed":
                for r in b.d["rewards"]:
                    if r["rewardId"] in (q.get("ids") or "").split(","): r["viewed"] = True
                return 200, {}
            if len(parts) == 3 and parts[0] == "games" and parts[2] == "create" and parts[1] in b.games:
                game = {"id": "rec-%d" % (len(b.created) + 1), "gameId": parts[1], "userId": b.user_id}
                b.created.append(game)
                return 200, game
        return 404, {"message": "Not found: " + url.path}

    def do_GET(self):
        self.reply(*self.route("GET"))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        if length: self.rfile.read(length)
        self.reply(*self.route("POST"))


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--signed-out", action="store_true")
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    with open(args.data) as f:
        Handler.backend = Backend(json.load(f), args.signed_out)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("stub backend on http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
