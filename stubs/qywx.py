"""Stand-in for the WeChat Work (企业微信) server API, not the real service: one corp in memory.
Run: python3 stubs/qywx.py [port]  (default 8090)"""
import json
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

CORP = {'corpid': 'wwstubcorp', 'corpsecret': 'stub-corp-secret'}
PROVIDER = {'corpid': 'wwstubprovider', 'provider_secret': 'stub-provider-secret'}
AGENTID = 1000002
DEPARTMENTS = {1: 0, 2: 1, 3: 1, 4: 2}
USERS = {u['userid']: u for u in [
    {'userid': 'zhangsan', 'name': '张三', 'department': [1], 'open_userid': 'wo-zhangsan'},
    {'userid': 'lisi', 'name': '李四', 'department': [2], 'open_userid': 'wo-lisi'},
    {'userid': 'wangwu', 'name': '王五', 'department': [4], 'open_userid': 'wo-wangwu'},
    {'userid': 'zhaoliu', 'name': '赵六', 'department': [3], 'open_userid': 'wo-zhaoliu'}]}
issued = {}


class Refused(Exception):
    pass


def issue(kind, data=None):
    value = kind + '-' + uuid.uuid4().hex[:12]
    issued[value] = (kind, data)
    return value


def held(value, kind, errcode, once=False):
    found = (issued.pop if once else issued.get)(value, None)
    if not found or found[0] != kind:
        raise Refused(errcode, 'invalid ' + kind)
    return found[1]


def match(given, known, kind):
    if any(given.get(k) != v for k, v in known.items()):
        raise Refused(40001, 'invalid credential')
    return {kind: issue(kind)}


def send(q, b):
    users = [u for u in b.get('touser', '').split('|') if u]
    invalid = [u for u in users if u not in USERS]
    if len(invalid) == len(users) and not (b.get('toparty') or b.get('totag')):
        raise Refused(81013, 'user & party & tag all invalid')
    if b.get('agentid') != AGENTID:
        raise Refused(40056, 'invalid agentid')
    return {'msgid': issue('msgid'), 'invaliduser': '|'.join(invalid)}


def inside(department, root):
    while department and department != root:
        department = DEPARTMENTS.get(department)
    return department == root


def user(q, b):
    if q.get('userid') not in USERS:
        raise Refused(60111, 'userid not found')
    return USERS[q['userid']]


def getuserinfo(q, b):
    userid = held(q.get('code'), 'code', 40029, once=True)
    return {'userid': userid, 'user_ticket': issue('user_ticket', userid)}


def openuserid_to_userid(q, b):
    known = {u['open_userid']: u['userid'] for u in USERS.values()}
    given = b['open_userid_list']
    return {'userid_list': [{'open_userid': o, 'userid': known[o]} for o in given if o in known],
            'invalid_open_userid_list': [o for o in given if o not in known]}


OPEN = ('gettoken', 'service/get_provider_token')
ROUTES = {'gettoken': lambda q, b: match(q, CORP, 'access_token'),
          'service/get_provider_token': lambda q, b: match(b, PROVIDER, 'provider_access_token'),
          'get_jsapi_ticket': lambda q, b: {'ticket': issue('ticket')},
          'ticket/get': lambda q, b: {'ticket': issue('ticket')},
          'message/send': send,
          'message/recall': lambda q, b: held(b.get('msgid'), 'msgid', 40059, once=True) or {},
          'user/get': user,
          'user/list': lambda q, b: {'userlist': [u for u in USERS.values()
                                                  if any(inside(d, int(q['department_id'])) for d in u['department'])]},
          'auth/getuserinfo': getuserinfo,
          'auth/getuserdetail': lambda q, b: USERS[held(b.get('user_ticket'), 'user_ticket', 40029)],
          'batch/openuserid_to_userid': openuserid_to_userid}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({})

    def do_POST(self):
        self.answer(json.loads(self.rfile.read(int(self.headers['Content-Length'])) or '{}'))

    def answer(self, body):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == '/connect/oauth2/authorize' and q.get('userid') in USERS:
            self.send_response(302)
            self.send_header('Location', q['redirect_uri'] + '?code=' + issue('code', q['userid']))
            self.end_headers()
            return
        name = url.path.removeprefix('/cgi-bin/')
        try:
            if name not in ROUTES:
                raise Refused(404, 'no such api ' + name)
            if name not in OPEN:
                held(q.get('access_token'), 'access_token', 40014)
            result = {'errcode': 0, 'errmsg': 'ok', **ROUTES[name](q, body)}
        except Refused as e:
            result = {'errcode': e.args[0], 'errmsg': e.args[1]}
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.end_headers()
        self.wfile.write(json.dumps(result, ensure_ascii=False).encode())

    def log_message(self, *args):
        pass


port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
server = ThreadingHTTPServer(('localhost', port), Handler)
print('qywx stand-in listening on port', port, flush=True)
server.serve_forever()
